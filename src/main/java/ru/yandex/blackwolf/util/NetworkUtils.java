/*
 * OkHttp interceptor that sets the User-Agent header on each request from ClientSettings before
 * passing the request down the chain.
 */
package ru.yandex.blackwolf.util;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtils implements Interceptor {
    private final ClientSettings userAgentProvider;

    @Inject
    public NetworkUtils(ClientSettings userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any User-Agent the request already had, and the value is read again
        // for each request.
        builder.header("User-Agent", userAgentProvider.getUserAgent());
        return chain.proceed(builder.build());
    }
}
