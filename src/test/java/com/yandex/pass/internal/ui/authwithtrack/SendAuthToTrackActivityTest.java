/*
 * Checks that accepting a QR track confirms it on the sign-in server and closes the screen with
 * RESULT_OK. A request handler passed to LocalSignIn.init records the path and body of the
 * requests the app sends. The test finds the consent dialog by its tag and clicks accept. It then
 * checks the confirm path, the track id in the body, and the activity's result.
 */
package com.yandex.pass.internal.ui.authwithtrack;

import com.yandex.pass.LocalSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.R;
import com.yandex.pass.account.Environment;
import com.yandex.pass.auth.common.dialog.AcceptAuthFragmentDialog;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

/**
 * A track URI (a QR code shown on another device) for a signed-in account: once the user accepts, the
 * track is confirmed on the sign-in stand-in with the account's token and the screen ends with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class SendAuthToTrackActivityTest {

    private final ExecutorService executor = ExecutableTask.executor;
    private SignInServer server;
    /**
     * Written from inside the request handler and read by the test thread, hence volatile; each
     * request overwrites both, so only the last request reaching the handler is checked.
     */
    private volatile String path;
    private volatile String body;

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    @Test
    public void anAcceptedTrackIsConfirmedOnTheServer() throws Exception {
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
        Context context = ApplicationProvider.getApplicationContext();
        LocalSignIn.saveAlice(LocalSignIn.init(server, (requestPath, query, requestBody) -> {
            path = requestPath;
            body = requestBody;
            // Returning null gives no canned reply, the same convention RegistrationTest uses for
            // paths without an answer.
            return null;
        }));

        // The track id the server must receive comes from the uri's track_id query parameter, t42
        // here; uid and environment name the account that confirms it.
        Intent intent = new Intent(context, SendAuthToTrackActivity.class)
                .putExtra("uri", "https://passport.example/auth/qr?track_id=t42")
                .putExtra("uid", 42L)
                .putExtra("environment", Environment.PRODUCTION.getInteger());
        SendAuthToTrackActivity activity = Robolectric.buildActivity(SendAuthToTrackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog only exists after setup and the idle looper have run, which is why the lookup
        // comes after idle.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AcceptAuthFragmentDialog.Companion.getTag());
        dialog.requireView().findViewById(R.id.button_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The last request the handler saw must be the confirm call, and its body must carry the
        // track id taken from the uri.
        assertEquals("/1/bundle/auth/qr/confirm/", path);
        assertTrue(body, body.contains("track_id=t42"));
        // Both finishing and the result code are checked, since a result could be set without the
        // screen closing.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
