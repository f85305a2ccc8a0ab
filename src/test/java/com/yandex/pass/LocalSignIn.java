package com.yandex.pass;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import server.signin.SignInServer;

/**
 * The sign-in stand-in (stubs/server/signin) with Alice's account, and the sign-in library's component with the app's
 * credentials, handed the stand-in's HTTP client builder as an app hands in its own (on the tests' plain Application,
 * without the app's accounts-changed receiver).
 */
public final class LocalSignIn {

    public static final String LOGIN = "alice";
    public static final String PASSWORD = "wonderland";

    /** A test's own answer to one request (its path, raw query and form body); null leaves it to the stand-in. */
    public interface Backend {
        String answer(String path, String query, String body) throws IOException;
    }

    /** A started stand-in whose table holds Alice (uid 42). */
    public static SignInServer server() throws IOException {
        return new SignInServer(new SignInServer.Account(LOGIN, PASSWORD, 42, "Alice"));
    }

    public static Component init(SignInServer server) {
        return init(server, null);
    }

    public static Component init(SignInServer server, Backend backend) {
        Context context = ApplicationProvider.getApplicationContext();
        return init(server, backend, YandexMetricaInternal.getReporter(context, "key"));
    }

    /** The same with the library's events going to the given reporter. */
    public static Component init(SignInServer server, Backend backend, IReporterInternal reporter) {
        AppReceivers.removeAccountsChangedReceiver();
        ComponentHolder.init(ApplicationProvider.getApplicationContext(), reporter, new AccountProperties.PropertiesBuilder()
                .addCredentials(Environment.PRODUCTION, new ClientCredentials2("client", "secret")).setOkHttpClientBuilder(client(server, backend)).build());
        return ComponentHolder.get();
    }

    /** The stand-in's HTTP client builder (none without a stand-in), with the test's own answers first. */
    public static OkHttpClient.Builder client(SignInServer server, Backend backend) {
        if (server == null || backend == null) {
            return server == null ? null : server.client();
        }
        return server.client().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(body);
            }
            String answer = backend.answer(request.url().encodedPath(), request.url().encodedQuery(), body.readUtf8());
            return answer == null ? chain.proceed(request) : new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
        });
    }

    /** Alice signs in with her password through the library's backend client, as the password step does. */
    public static MasterAccount saveAlice(Component component) throws Exception {
        AuthClient client = component.getAuthClient();
        String track = client.requestAuth(Environment.PRODUCTION, LOGIN, false, false, null, null, null).getLogin();
        return client.authorizeByPassword(Environment.PRODUCTION, track, PASSWORD, null, AuthMappers.PASSWORD_LOGIN).getMasterAccount();
    }
}
