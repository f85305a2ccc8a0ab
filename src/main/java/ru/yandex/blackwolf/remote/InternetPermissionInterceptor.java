/*
 * OkHttp interceptor that turns a SecurityException about a missing INTERNET permission into an
 * IOException, so callers handle it as a failed request. Every other SecurityException, including
 * one without a message, is rethrown unchanged.
 */
package ru.yandex.blackwolf.remote;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class InternetPermissionInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        }
        catch (SecurityException e){
            final String message = e.getMessage();
            if (message == null) {
                throw e;
            }

            if(!message.contains("missing INTERNET permission")){
                throw e;
            }

            // The original exception stays attached as the cause.
            throw new IOException(e);
        }
    }

}
