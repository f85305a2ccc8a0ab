/*
 * Drives LiteLoginProcessor.authorize against a local sign-in server and records which of its four
 * callbacks fired. setUp swaps ExecutableTask's shared executor for a direct one so the lookup
 * finishes inside authorize. tearDown puts the saved executor back and stops the server. lookUp
 * builds a fresh component each time, optionally with a backend lambda that supplies the JSON
 * answer, and each test then checks the recorded outcome.
 */
package com.yandex.pass.authflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.model.AuthMethod;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

/** The sign-in step's lookup of the entered login (auth/start) and where its answer leads. */
@RunWith(RobolectricTestRunner.class)
public class LiteLoginProcessorTest {

    private final List<String> outcomes = new ArrayList<>();
    private final List<AuthTrack> tracks = new ArrayList<>();
    /**
     * The executor ExecutableTask held before setUp, restored in tearDown so later tests get it
     * back.
     */
    private ExecutorService executor;
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        executor = ExecutableTask.executor;
        // With a direct executor, tasks run on the calling thread, so outcomes is already filled
        // when authorize returns and no waiting is needed.
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
    }

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    private void lookUp(String login, LocalSignIn.Backend backend) {
        // With a null backend the local server answers on its own, which is what the first two
        // tests rely on.
        Component component = LocalSignIn.init(server, backend);
        // The four lambdas stand for authorize, register, lite registration and error. The error
        // lambda records the error code instead of a fixed label, so tests can assert the
        // backend's code directly.
        new LiteLoginProcessor(component.getEnvironmentClients(), component.getAuthClient(), component.getExperimentFlags(), new ErrorMapper(),
                track -> record("authorize", track), track -> record("register", track),
                track -> record("lite", track), (track, error) -> record(error.getErrorCode(), track))
                .authorize(AuthTrack.Companion.create(new LoginProperties.PropertiesBuilder()
                        .setFilter(new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build()).build()).withLogin(login));
    }

    /**
     * Returns Unit because the callbacks are Kotlin function types; outcomes and tracks grow
     * together and stay index-aligned.
     */
    private kotlin.Unit record(String outcome, AuthTrack track) {
        outcomes.add(outcome);
        tracks.add(track);
        return kotlin.Unit.INSTANCE;
    }

    @Test
    public void anExistingAccountGoesOnToItsPasswordWithTheLookupsTrack() {
        lookUp(LocalSignIn.LOGIN, null);

        assertEquals(Collections.singletonList("authorize"), outcomes);
        assertNotNull(tracks.get(0).getTrackId());
        // The track handed on carries the methods the lookup returned; for the known login that is
        // exactly PASSWORD.
        assertEquals(Collections.singletonList(AuthMethod.PASSWORD), tracks.get(0).getAuthMethods());
    }

    @Test
    public void anUnknownLoginMayRegister() {
        // A login the local server does not know, which the lookup routes to registration.
        lookUp("someone", null);

        assertEquals(Collections.singletonList("register"), outcomes);
    }

    @Test
    public void aLoginThatCanOnlyBeRegisteredAsLiteGoesToLiteRegistration() {
        // The stand-in has no lite accounts.
        lookUp("someone", (path, query, body) -> "{\"status\":\"ok\",\"track_id\":\"t3\",\"can_register\":true,\"account_type\":\"lite\"}");

        // The overriding answer has can_register true with account_type lite, which leads to the
        // lite callback rather than register.
        assertEquals(Collections.singletonList("lite"), outcomes);
    }

    @Test
    public void theBackendsErrorIsShown() {
        // An error status with one entry in errors; that string becomes the recorded error code.
        lookUp("someone", (path, query, body) -> "{\"status\":\"error\",\"errors\":[\"login.prohibitedsymbols\"]}");

        // Only the error callback fires, so neither authorize nor register is reached.
        assertEquals(Collections.singletonList("login.prohibitedsymbols"), outcomes);
    }
}
