package com.yandex.datasync;

/**
 * Gives the Authorization header value of the signed-in session, asked for on every request; null
 * when there is none.
 */
public interface SessionProvider {
    String getAuthToken();
}
