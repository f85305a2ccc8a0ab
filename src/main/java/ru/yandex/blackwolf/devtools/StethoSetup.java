/*
 * Wires the Stetho debug bridge into the app: initialize sets it up with its defaults for a
 * Context, and addStethoInterceptor adds its interceptor to an OkHttp client builder.
 */
package ru.yandex.blackwolf.devtools;

import android.content.Context;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.OkHttpClient;

public class StethoSetup {

    public static void initialize(Context context) {
        Stetho.initializeWithDefaults(context);
    }

    public static void addStethoInterceptor(OkHttpClient.Builder okHttpBuilder) {
        okHttpBuilder.addNetworkInterceptor(new StethoInterceptor());
    }

}
