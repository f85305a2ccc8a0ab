/*
 * Checks that the receiver starts the service named CMIntentService in the app's own package and
 * passes on the received message extra. The started service is read from Robolectric's record of
 * started services.
 */
package com.yandex.courier.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMBroadcastReceiverTest {

    @Test
    public void receivedMessageGoesToThePackagesIntentService() {
        Application app = ApplicationProvider.getApplicationContext();

        new CMBroadcastReceiver().onReceive(app, new Intent().putExtra("message", "hi"));

        // Takes the earliest started service not yet read from the shadow, which here is the first
        // service the receiver started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".CMIntentService", started.getComponent().getClassName());
        assertEquals("hi", started.getStringExtra("message"));
    }
}
