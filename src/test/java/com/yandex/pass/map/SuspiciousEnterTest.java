/*
 * Checks that a security push for a stored account ends up as a notification whose content intent
 * opens SuspiciousEnterActivity. The activity shows the push's location and a message naming the
 * account, and the notification is cleared once it is shown. Pressing change password then starts
 * WebViewActivity with an auth-session url carrying a track id. The executor swap and server start
 * happen inside the test, with tearDown restoring and stopping them.
 */
package com.yandex.pass.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.R;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.internal.ui.webview.WebViewActivity;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

/**
 * A security push about a sign-in to Alice's account is shown as a notification; it opens the prompt with the
 * sign-in's details, and changing the password opens the password page signed in through the auth URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SuspiciousEnterTest {

    /**
     * The executor held before the test, put back in tearDown.
     */
    private ExecutorService executor;
    /**
     * Started in the test and stopped in tearDown.
     */
    private SignInServer server;

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    @Test
    public void aSecurityPushOpensThePromptAndItsPasswordChange() throws Exception {
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
        Component component = LocalSignIn.init(server);
        // Stores the account the push refers to; the push's uid "42" must match it for the
        // notification to be shown for that account.
        LocalSignIn.saveAlice(component);
        Bundle push = new Bundle();
        push.putString("push_id", "p1");
        push.putString("uid", "42");
        push.putString("timestamp", "1700000000");
        push.putString("browser_name", "Firefox");
        push.putString("ip", "10.1.2.3");
        push.putString("location", "Kazan");

        // The push arrives through the account facade as if delivered by the push service, with
        // its fields as string extras.
        component.getPassportAccountFacade().onPushMessageReceived("sender", push);

        NotificationManager notifications = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        // The first posted notification is taken as the one for this push.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The pending intent's saved intent is used to build the activity, as tapping the
        // notification would.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        SuspiciousEnterActivity activity = Robolectric.buildActivity(SuspiciousEnterActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kazan", ((TextView) activity.findViewById(R.id.text_place_value)).getText().toString());
        assertEquals(ApplicationProvider.<Context>getApplicationContext().getString(R.string.passport_push_toast_text, "Alice"),
                ((TextView) activity.findViewById(R.id.text_message)).getText().toString());
        // Opening the prompt clears the notification.
        assertEquals(0, shadowOf(notifications).size());

        activity.findViewById(R.id.button_change_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The button starts WebViewActivity.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Its url must end in the auth-session path with a 32-hex-digit track id, which the prompt
        // obtained before opening the page.
        assertTrue(web.getBundleExtra("web-case-data").getString("url").matches(".*/auth/session\\?track_id=[0-9a-f]{32}"));
    }
}
