/*
 * Checks that a received push, built from a Bundle, reaches the metrics sink as one event with its
 * push id and uid as attributes. reporter() builds an EventReporter over an AnalyticsReporter
 * whose sink is an in-memory IReporterInternal. Only the map-taking reportEvent overload records
 * anything, into the shared names and attributes lists, which the test then reads back.
 */
package com.yandex.pass.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.UserInfo;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.push.PushPayload;
import com.yandex.pass.auth.experiments.ExperimentsStorage;
import com.yandex.pass.auth.factories.DeviceInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /**
     * Event names in the order the map-taking reportEvent received them; the entry at index i
     * pairs with the attributes entry at index i.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Map<String, Object>> attributes = new ArrayList<>();

    private EventReporter reporter() {
        Context context = ApplicationProvider.getApplicationContext();
        // Only the overload that takes an attribute map records anything; the others do nothing,
        // so an event sent through them would leave names empty and fail the assertion.
        IReporterInternal metrica = new IReporterInternal() {
            @Override public void reportEvent(String eventName) { }
            @Override public void reportEvent(String eventName, String jsonValue) { }
            @Override public void reportEvent(String eventName, Map<String, Object> eventAttributes) {
                names.add(eventName);
                attributes.add(eventAttributes);
            }
            @Override public void reportStatboxEvent(String eventName, String jsonValue) { }
            @Override public void reportError(String message, Throwable error) { }
            @Override public void reportUnhandledException(Throwable exception) { }
            @Override public void setUserInfo(UserInfo userInfo) { }
        };
        // Experiment storage backed by the Robolectric application's shared preferences, under two
        // separate preference files.
        ExperimentsStorage experiments = new ExperimentsStorage(new Clock(),
                context.getSharedPreferences("experiments", Context.MODE_PRIVATE),
                context.getSharedPreferences("test_ids", Context.MODE_PRIVATE));
        // Empty credentials map and null for the other four arguments: enough to build the
        // DeviceInfoProvider that ContextUtils needs.
        AccountProperties properties = new AccountProperties(Collections.emptyMap(), null, null, null, null);
        ContextUtils contextUtils = new ContextUtils(context, new DeviceInfoProvider(properties));
        return new EventReporter(new AnalyticsReporter(metrica, experiments, contextUtils));
    }

    @Test
    public void aSecurityPushIsReportedWithItsIdAndAccount() {
        Bundle push = new Bundle();
        push.putString("push_id", "p1");
        push.putString("uid", "42");
        push.putString("timestamp", "1700000000");

        // fromBundle reads the three string extras, and the report must carry push_id and uid
        // unchanged.
        reporter().reportPushReceived(PushPayload.fromBundle(push));

        assertEquals(Collections.singletonList("secure_push.get_push"), names);
        assertEquals("p1", attributes.get(0).get("push_id"));
        assertEquals("42", attributes.get(0).get("uid"));
        // am_version is not in the push bundle, so this checks an attribute that the reporting
        // chain adds on its own.
        assertEquals("7.9.0", attributes.get(0).get("am_version"));
    }
}
