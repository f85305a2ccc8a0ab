package ru.yandex.blackwolf.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;

/**
 * Puts the account's token on every request of the app's HTTP client (the REST client itself is
 * built with empty credentials), in the "OAuth &lt;token&gt;" form Headers.setAuthToken uses.
 * An account without a token (anonymous) sends the request as it is.
 */
public class AuthInterceptor implements Interceptor {
    private final CredentialsManager credentialsManager;
    private final Credentials2 account;

    public AuthInterceptor(CredentialsManager credentialsManager, Credentials2 account) {
        this.credentialsManager = credentialsManager;
        this.account = account;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = credentialsManager.refreshToken(null, account);
        if (token == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", "OAuth " + token).build());
    }
}
