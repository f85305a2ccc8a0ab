package ru.yandex.blackwolf.util;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Remembers when the last response came from the network, so the app can tell that the network
 * worked a moment ago.
 */
@Singleton
public class TimestampInterceptor implements Interceptor {
    private final Clock clock;
    private volatile long lastTimestamp;

    @Inject
    public TimestampInterceptor(Clock clock) {
        this.clock = clock;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        lastTimestamp = clock.currentTimeMillis();
        return response;
    }

    /** The time of the last response by the clock; 0 before any. */
    public long getLastTimestamp() {
        return lastTimestamp;
    }
}
