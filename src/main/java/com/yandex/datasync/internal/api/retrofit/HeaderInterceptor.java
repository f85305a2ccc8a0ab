/*
 * OkHttp network interceptor that rewrites every outgoing request with a Content-Type taken from
 * the configured protocol type and the configured User-Agent. It also adds an Authorization header
 * when the session provider returns a token. The three sources are read from ClientConfig once,
 * when the interceptor is built.
 */
package com.yandex.datasync.internal.api.retrofit;

import com.yandex.datasync.ClientConfig;
import com.yandex.datasync.ProtocolType;
import com.yandex.datasync.SessionProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private final SessionProvider credentialsProvider;
    private final ProtocolType protocolType;
    private final String userAgent;

    public HeaderInterceptor(ClientConfig clientConfig) {
        this.credentialsProvider = clientConfig.getSessionProvider();
        this.protocolType = clientConfig.getProtocolType();
        this.userAgent = clientConfig.getUserAgent();
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // header replaces any existing value with the same name, so a value set on the Retrofit
        // method is overwritten here.
        builder.header("Content-Type", protocolType.getContentType())
                .header("User-Agent", userAgent);
        // The token is fetched on every request, so a token change takes effect on the next call.
        // A null token sends the request without Authorization.
        String authToken = credentialsProvider.getAuthToken();
        if (authToken != null) {
            builder.header("Authorization", authToken);
        }
        Request request = builder.build();
        return chain.proceed(request);
    }

}
