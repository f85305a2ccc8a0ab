package com.yandex.pass.authflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.analytics.CallTracker;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.network.request.RequestFactory;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.model.AuthMethod;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The sign-in step's lookup of the entered login (auth/start) and where its answer leads. */
@RunWith(RobolectricTestRunner.class)
public class LiteLoginProcessorTest {

    private final List<String> outcomes = new ArrayList<>();
    private final List<AuthTrack> tracks = new ArrayList<>();
    private ExecutorService executor;
    private Request sent;

    @Before
    public void runTasksInPlace() {
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
    }

    @After
    public void restoreExecutor() {
        ExecutableTask.executor = executor;
    }

    private LiteLoginProcessor processorAnswering(String body) {
        Context context = ApplicationProvider.getApplicationContext();
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"),
                new AccountProperties(Collections.emptyMap(), null, null, null, null));
        Component component = ComponentHolder.get();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build();
        PassportApi2 api = new PassportApi2(client, new RequestFactory("https://passport.test"),
                new ClientCredentials2("id", "secret"), new ResponseParser(component.getAnalyticsReporter(), new Clock()),
                new CallTracker(component.getAnalyticsReporter()), component.getAnalyticsHelper(), component.getContextUtils());
        EnvironmentClients clients = new EnvironmentClients(Collections.singletonMap(1, api), Collections.emptyMap());
        AuthClient authClient = new AuthClient(clients, null, new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("id", "secret")), null, null, null, null), null, null);
        return new LiteLoginProcessor(clients, authClient, ComponentHolder.get().getExperimentFlags(), new ErrorMapper(),
                track -> record("authorize", track), track -> record("register", track),
                track -> record("lite", track), (track, error) -> record(error.getErrorCode(), track));
    }

    private kotlin.Unit record(String outcome, AuthTrack track) {
        outcomes.add(outcome);
        tracks.add(track);
        return kotlin.Unit.INSTANCE;
    }

    private AuthTrack track() {
        return AuthTrack.Companion.create(new LoginProperties.PropertiesBuilder()
                .setFilter(new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build()).build())
                .withLogin("someone");
    }

    @Test
    public void anExistingAccountGoesOnToItsPasswordWithTheLookupsTrack() {
        processorAnswering("{\"status\":\"ok\",\"track_id\":\"t2\",\"can_authorize\":true,\"auth_methods\":[\"password\"]}")
                .authorize(track());

        assertEquals(Collections.singletonList("authorize"), outcomes);
        assertEquals("t2", tracks.get(0).getTrackId());
        assertEquals(Collections.singletonList(AuthMethod.PASSWORD), tracks.get(0).getAuthMethods());
        assertTrue(sent.url().encodedPath().endsWith("/1/bundle/auth/start/"));
    }

    @Test
    public void aLoginThatCanOnlyBeRegisteredAsLiteGoesToLiteRegistration() {
        processorAnswering("{\"status\":\"ok\",\"track_id\":\"t3\",\"can_register\":true,\"account_type\":\"lite\"}")
                .authorize(track());

        assertEquals(Collections.singletonList("lite"), outcomes);
    }

    @Test
    public void theBackendsErrorIsShown() {
        processorAnswering("{\"status\":\"error\",\"errors\":[\"login.prohibitedsymbols\"]}").authorize(track());

        assertEquals(Collections.singletonList("login.prohibitedsymbols"), outcomes);
    }
}
