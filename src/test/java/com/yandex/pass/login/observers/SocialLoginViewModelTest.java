package com.yandex.pass.login.observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.network.request.RequestFactory;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The mail-password sign-in step: the login and password go to the mail backend, and its refusal
 * reaches the screen as an error with the progress turned off and no account.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginViewModelTest {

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

    @Test
    public void aRefusedPasswordIsShownAsAnError() {
        Context context = ApplicationProvider.getApplicationContext();
        AccountProperties properties = new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null);
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), properties);
        EventReporter reporter = ComponentHolder.get().getEventReporter();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"),
                            "{\"status\":{\"status\":0,\"phrase\":\"authentication failed\",\"trace\":\"t1\"}}")).build();
        }).build();
        Component component = ComponentHolder.get();
        PassportApi2 api = new PassportApi2(client, new RequestFactory("https://passport.test"),
                new ClientCredentials2("id", "secret"), new ResponseParser(null, new Clock()), null,
                component.getAnalyticsHelper(), component.getContextUtils());
        AuthClient authClient = new AuthClient(new EnvironmentClients(Collections.singletonMap(1, api), Collections.emptyMap()),
                null, properties, null, reporter);
        SocialLoginViewModel viewModel = new SocialLoginViewModel(Environment.PRODUCTION, authClient, reporter);

        viewModel.login("someone@rambler.ru", "secret-password");
        shadowOf(Looper.getMainLooper()).idle();

        FormBody body = (FormBody) sent.body();
        assertTrue(sent.url().encodedPath().endsWith("/2/bundle/mobile/auth/password/"));
        assertEquals("someone@rambler.ru", formValue(body, "login"));
        EventError error = viewModel.getResultEvent().getValue();
        assertEquals("unknown error", error.getErrorCode());
        assertTrue(error.getException().getMessage().startsWith("authentication failed"));
        assertFalse(viewModel.getLoadingState().getValue());
        assertNull(viewModel.getResult().getValue());
    }

    private static String formValue(FormBody body, String name) {
        for (int i = 0; i < body.size(); i++) {
            if (body.name(i).equals(name)) {
                return body.value(i);
            }
        }
        return null;
    }
}
