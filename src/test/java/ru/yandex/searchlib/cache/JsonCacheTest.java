/*
 * Tests JsonCache under Robolectric. Data written under a URL key through an adapter comes back
 * through the same adapter, and keys never written or since removed read as null. A cache file
 * that the widget history adapter cannot parse makes readJson throw IOException. The first test
 * writes two HistoryItems, reads them back and removes them; the second writes with a stub adapter
 * and reads with the shared history adapter.
 */
package ru.yandex.searchlib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import ru.yandex.searchlib.history.HistoryItem;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.WidgetHistoryAdapterImpl;

@RunWith(RobolectricTestRunner.class)
public class JsonCacheTest {

    /**
     * The history adapter is held as an Object-typed JsonAdapter, which is why the unchecked
     * suppression is needed; the same instance writes and reads, so both sides use one format.
     */
    @SuppressWarnings("unchecked")
    private final JsonAdapter<Object> adapter = new WidgetHistoryAdapterImpl();

    @Test
    public void widgetHistoryIsKeptPerUrlAndReadBack() throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        JsonCache cache = new JsonCache(context);
        List<HistoryItem> items = Arrays.asList(
                new HistoryItem("weather", "weather today", null),
                new HistoryItem("maps", "maps", "https://maps.example/"));

        cache.writeJson("https://search.example/history", items, adapter);

        @SuppressWarnings("unchecked")
        List<HistoryItem> read = (List<HistoryItem>) cache.readJson("https://search.example/history", adapter);
        assertEquals(2, read.size());
        assertEquals("weather today", read.get(0).query);
        assertNull(read.get(0).url);
        assertEquals("https://maps.example/", read.get(1).url);
        // A key that was never written reads as null instead of throwing.
        assertNull(cache.readJson("https://search.example/other", adapter));

        // After remove, the same key reads as null, so removal deletes the stored entry for that
        // URL.
        cache.remove("https://search.example/history");
        assertNull(cache.readJson("https://search.example/history", adapter));
    }

    @Test
    public void brokenCacheFileIsReportedAsIoError() throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        JsonCache cache = new JsonCache(context);
        // The stub writes its bytes only through the stream form of toJson: an object with an
        // empty "recent" array. Its other members return null or version 1.
        cache.writeJson("https://search.example/h", "not a list", new JsonAdapter<Object>() {
            @Override
            public Object fromJson(java.io.InputStream stream) {
                return null;
            }

            @Override
            public String toJson(Object object) {
                return null;
            }

            @Override
            public void toJson(Object object, java.io.OutputStream stream) throws IOException {
                stream.write("{\"recent\":[]}".getBytes("UTF-8"));
            }

            @Override
            public int getVersion() {
                return 1;
            }
        });
        // Reading that file with the history adapter must throw IOException; if readJson returns
        // normally, the test reaches fail.
        try {
            cache.readJson("https://search.example/h", adapter);
            fail("a file without the history root must not parse");
        } catch (IOException expected) {
        }
    }
}
