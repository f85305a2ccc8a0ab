package com.yandex.pass;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;
import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.account.update.ConfigStore;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

/**
 * The sign-in library's component with the app's credentials. The backend's address is fixed, so with a server the
 * HTTP client builder handed in (as an app hands in its own) sends the library's requests to that server on this machine.
 */
public final class LocalSignIn {

    /** The JSON answer to one request (its path, raw query and body); null answers 404. */
    public interface Backend {
        String answer(String path, String query, String body) throws IOException;
    }

    /** A started sign-in backend on this machine that answers every request through the given backend. */
    public static HttpServer server(Backend backend) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String answer = backend.answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static Component init(HttpServer server) {
        Context context = ApplicationProvider.getApplicationContext();
        return init(server, YandexMetricaInternal.getReporter(context, "key"));
    }

    /** The same with the library's events going to the given reporter. */
    public static Component init(HttpServer server, IReporterInternal reporter) {
        ComponentHolder.init(ApplicationProvider.getApplicationContext(), reporter, new AccountProperties.PropertiesBuilder()
                .addCredentials(Environment.PRODUCTION, new ClientCredentials2("client", "secret")).setOkHttpClientBuilder(client(server)).build());
        return ComponentHolder.get();
    }

    /** The HTTP client builder that sends every request to the server (none without one). */
    public static OkHttpClient.Builder client(HttpServer server) {
        if (server == null) {
            return null;
        }
        int port = server.getAddress().getPort();
        return new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build()));
    }

    /** Alice (uid 42), signed in on the device. */
    public static void saveAlice(Component component) throws AccountException {
        new ConfigStore(component.getAccountUseCase(), component.getAccountsRetriever(), component.getEventReporter())
                .saveAccount(MasterAccountImpl.fromStrings("alice", "master-token", "1:42",
                        "{\"uid\":42,\"display_name\":\"Alice\",\"primary_alias_type\":1,\"avatar_url\":\"https://avatars.example/42\"}",
                        null, null, null), AuthMappers.PASSWORD_LOGIN.getEvent());
    }
}
