/*
 * OkHttp interceptor that rethrows any NullPointerException raised further down the chain as an
 * IOException with it as cause, so it reaches callers as a request failure.
 */
package ru.yandex.blackwolf.remote;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NullPointerInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        }
        catch (NullPointerException e){
            throw new IOException(e);
        }
    }

}
