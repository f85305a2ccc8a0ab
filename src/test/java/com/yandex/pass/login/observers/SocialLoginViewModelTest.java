/*
 * Checks SocialLoginViewModel's login against the local sign-in server. A backend hook records the
 * path and form body of each request and returns null, so the server gives its own answer, which
 * is a refusal. The test then reads the view model's result event, loading state and result after
 * the main looper is idled. setUp makes ExecutableTask run tasks directly, and tearDown restores
 * the executor and stops the server.
 */
package com.yandex.pass.login.observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.account.Environment;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

/**
 * The mail-password sign-in step: the login and password go to the sign-in stand-in, and its refusal
 * reaches the screen as an error with the progress turned off and no account.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginViewModelTest {

    private ExecutorService executor;
    private SignInServer server;
    /**
     * Path and form body of the latest request, written by the hook; volatile so the test thread
     * sees a write made on the thread serving the request.
     */
    private volatile String sent;

    @Before
    public void setUp() throws Exception {
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
    }

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    @Test
    public void aRefusedPasswordIsShownAsAnError() {
        // Returning null leaves the server to answer; the hook only records what was sent.
        Component component = LocalSignIn.init(server, (path, query, body) -> {
            sent = path + "?" + body;
            return null;
        });
        // The view model is given the component's auth client and event reporter, so its request
        // goes to the local server.
        SocialLoginViewModel viewModel = new SocialLoginViewModel(Environment.PRODUCTION, component.getAuthClient(), component.getEventReporter());

        viewModel.login("someone@rambler.ru", "secret-password");
        shadowOf(Looper.getMainLooper()).idle();

        // The login must be form-encoded, with "@" sent as "%40", on the mobile password path; on
        // failure the recorded request is shown.
        assertTrue(sent, sent.startsWith("/2/bundle/mobile/auth/password/?") && sent.contains("login=someone%40rambler.ru"));
        EventError error = viewModel.getResultEvent().getValue();
        // The refusal reaches the screen under the "unknown error" code, with the failure kept as
        // its exception.
        assertEquals("unknown error", error.getErrorCode());
        assertTrue(error.getException().getMessage().startsWith("authentication failed"));
        // Progress is off and no account is set once the error is delivered.
        assertFalse(viewModel.getLoadingState().getValue());
        assertNull(viewModel.getResult().getValue());
    }
}
