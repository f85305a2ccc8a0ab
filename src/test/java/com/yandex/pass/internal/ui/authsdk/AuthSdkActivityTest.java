package com.yandex.pass.internal.ui.authsdk;

import com.yandex.pass.LocalSignIn;
import com.yandex.pass.AppReceivers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.sun.net.httpserver.HttpServer;
import com.yandex.pass.R;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.Collections;
import java.util.concurrent.ExecutorService;

/**
 * Another app asks for a token: with one signed-in account the screen asks the sign-in server what the
 * app wants and shows its name and the account for consent.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkActivityTest {

    private final ExecutorService executor = ExecutableTask.executor;
    private HttpServer server;
    private volatile String body;

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop(0);
    }

    @Test
    public void theAppsRequestIsSentAndShownForConsent() throws Exception {
        AppReceivers.removeAccountsChangedReceiver();
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server((path, query, requestBody) -> {
            if (!path.startsWith("/1/bundle/oauth/authorize/submit/")) {
                return null;
            }
            body = requestBody;
            return "{\"status\":\"ok\",\"request_id\":\"r1\",\"client\":{\"title\":\"Notes\","
                    + "\"scopes\":{\"Files\":{\"disk:read\":{\"title\":\"Read files\"}}}}}";
        });
        Context context = ApplicationProvider.getApplicationContext();
        LocalSignIn.saveAlice(LocalSignIn.init(server));

        Intent request = new Intent(context, AuthSdkActivity.class)
                .putExtra("com.yandex.auth.CLIENT_ID", "notes-app")
                .putStringArrayListExtra("com.yandex.auth.SCOPES", new java.util.ArrayList<>(Collections.singletonList("disk:read")));
        AuthSdkActivity activity = Robolectric.buildActivity(AuthSdkActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(body, body.contains("scope=disk%3Aread"));
        String shown = ((TextView) activity.findViewById(R.id.text_app_name)).getText().toString();
        assertTrue(shown, shown.contains("Notes") && shown.endsWith("Alice"));
    }
}
