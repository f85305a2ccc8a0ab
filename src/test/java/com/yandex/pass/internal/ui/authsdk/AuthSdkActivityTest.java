/*
 * Drives the token-consent screen end to end under Robolectric against a local sign-in server. One
 * account is saved, then the screen is started with a client id and one scope. The test reads the
 * label that names the app and the account, clicks accept, and checks that the returned token was
 * issued by that server. ExecutableTask.executor is a static field, so its value is captured when
 * the test object is built and put back in tearDown.
 */
package com.yandex.pass.internal.ui.authsdk;

import com.yandex.pass.LocalSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.R;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.Collections;
import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

/**
 * Another app asks for a token: with one signed-in account the screen asks the sign-in stand-in, naming the app, what
 * it wants and shows it with the account for consent; the user's consent hands the app a token of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkActivityTest {

    /**
     * Read when the test instance is constructed, before the test swaps in a direct executor, so
     * tearDown can restore the shared static for later tests.
     */
    private final ExecutorService executor = ExecutableTask.executor;
    private SignInServer server;

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    @Test
    public void theAppsRequestIsShownForConsentAndAcceptedWithAToken() throws Exception {
        // A direct executor runs each task on the calling thread, so background work triggered by
        // setup or a click finishes before the next line instead of racing the assertions.
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
        Context context = ApplicationProvider.getApplicationContext();
        // The account is saved before the activity is built, so the screen starts with a signed-in
        // account to show next to the app's request.
        LocalSignIn.saveAlice(LocalSignIn.init(server));

        Intent request = new Intent(context, AuthSdkActivity.class)
                .putExtra("com.yandex.auth.CLIENT_ID", "notes-app")
                .putStringArrayListExtra("com.yandex.auth.SCOPES", new java.util.ArrayList<>(Collections.singletonList("disk:read")));
        AuthSdkActivity activity = Robolectric.buildActivity(AuthSdkActivity.class, request).setup().get();
        // Runs the messages that setup posted to the main looper, such as the screen's update
        // after the server call, so the label is filled in before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((TextView) activity.findViewById(R.id.text_app_name)).getText().toString();
        // The shown text doubles as the failure message, so a mismatch prints what the label
        // actually held.
        assertTrue(shown, shown.contains("notes-app") && shown.endsWith("Alice"));

        activity.findViewById(R.id.button_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The token must be one the server reports as issued, not merely any string in the result
        // extra.
        assertTrue(server.issued(shadowOf(activity).getResultIntent().getStringExtra("com.yandex.auth.EXTRA_OAUTH_TOKEN")));
    }
}
