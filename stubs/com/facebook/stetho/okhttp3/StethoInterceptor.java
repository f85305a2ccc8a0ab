/*
 * Stand-in for com.facebook.stetho.okhttp3.StethoInterceptor (Stetho's OkHttp hook; its jars are not
 * served). Written from its caller (ru.yandex.blackwolf.devtools.StethoSetup): a network interceptor
 * that hands each request on unchanged, as there is no inspector to report it to.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
