package com.yandex.pass.internal.ui.router;

import com.yandex.pass.LocalSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.sun.net.httpserver.HttpServer;
import com.yandex.pass.R;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.api.Passport;
import com.yandex.pass.identifier.ui.IdentifierFragment;
import com.yandex.pass.internal.ui.domik.DomikActivity;
import com.yandex.pass.task.ExecutableTask;
import com.yandex.pass.ui.password.PasswordEntryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.concurrent.ExecutorService;

/**
 * The app's login intent: the router finds no accounts and opens the sign-in screens, whose first
 * step asks for the login and sends it to the sign-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    private ExecutorService executor;
    private HttpServer server;
    private volatile String path;
    private volatile String body;

    @Before
    public void runTasksInPlace() {
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
    }

    @After
    public void restoreExecutor() {
        ExecutableTask.executor = executor;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theLoginIntentOpensTheIdentifierStep() {
        DomikActivity activity = openSignIn();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(IdentifierFragment.TAG));
    }

    /** The sign-in backend's address is fixed, so the library's shared HTTP client is sent to a local server. */
    @Test
    public void aSubmittedLoginAndPasswordReachTheServer() throws Exception {
        server = LocalSignIn.server((requestPath, query, requestBody) -> {
            path = requestPath;
            body = query + "&" + requestBody;
            return "{\"status\":\"ok\",\"track_id\":\"t1\",\"can_authorize\":true,\"auth_methods\":[\"password\"]}";
        });
        DomikActivity activity = openSignIn();

        ((EditText) activity.findViewById(R.id.edit_login)).setText("someone");
        activity.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/1/bundle/auth/start/", path);
        assertTrue(body, body.contains("login=someone"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PasswordEntryFragment.TAG));

        ((EditText) activity.findViewById(R.id.edit_password)).setText("secret");
        activity.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/1/bundle/auth/password/submit/", path);
        assertTrue(body, body.contains("track_id=t1") && body.contains("password=secret") && !body.contains("login="));
    }

    private DomikActivity openSignIn() {
        Context context = ApplicationProvider.getApplicationContext();
        LocalSignIn.init(server);
        Intent login = Passport.createPassportApi(context).createLoginIntent(context,
                new LoginProperties.PropertiesBuilder().withDefaults().build());

        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent domik = shadowOf(router).getNextStartedActivity();
        assertEquals(DomikActivity.class.getName(), domik.getComponent().getClassName());

        DomikActivity activity = Robolectric.buildActivity(DomikActivity.class, domik).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
