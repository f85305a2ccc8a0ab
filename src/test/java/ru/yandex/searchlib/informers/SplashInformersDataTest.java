/*
 * Tests SplashInformersData. With no providers, it builds four preview informers, and the traffic,
 * weather and currency previews carry a Long.MAX_VALUE timestamp. A provider's own entry replaces
 * the built-in one under the same key, and the map is built only once per instance.
 */
package ru.yandex.searchlib.informers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import ru.yandex.searchlib.informers.main.TrafficInformerData;

@RunWith(RobolectricTestRunner.class)
public class SplashInformersDataTest {

    /**
     * Robolectric supplies the application context whose resources feed the preview informers.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void previewInformersComeFromResourcesAndNeverExpire() {
        final Map<String, InformerData> informers =
                new SplashInformersData(context, Collections.<InformersProvider>emptyList()).getInformers();

        assertTrue(informers.containsKey("trend"));
        // The four entries are trend plus the traffic, weather and currency keys checked below.
        assertEquals(4, informers.size());
        final TrafficInformerData traffic = (TrafficInformerData) informers.get("traffic");
        assertEquals(3, traffic.getLevel());
        for (String key : new String[] {"traffic", "weather", "currency"}) {
            // The key is passed as the assertion message, so a failure names the informer whose
            // timestamp was not Long.MAX_VALUE.
            assertEquals(key, Long.MAX_VALUE, ((TtlProvider) informers.get(key)).getTimestamp());
        }
    }

    @Test
    public void providerDataReplacesBuiltInPreviewAndIsBuiltOnce() {
        final InformerData own = new InformerData() { };
        // A dynamic proxy stands in for InformersProvider: getInformers returns a one-entry map
        // under "weather", and every other method returns null.
        final InformersProvider provider = (InformersProvider) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {InformersProvider.class},
                (proxy, method, args) -> "getInformers".equals(method.getName())
                        ? Collections.singletonMap("weather", own) : null);
        final SplashInformersData data = new SplashInformersData(context, Collections.singletonList(provider));

        assertSame(own, data.getInformers().get("weather"));
        // Two calls return the very same map instance, which shows the result is cached after the
        // first build.
        assertSame(data.getInformers(), data.getInformers());
    }
}
