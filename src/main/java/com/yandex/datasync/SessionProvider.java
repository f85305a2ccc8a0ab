package com.yandex.datasync;

/**
 * The signed-in session: the account whose local databases are used, and the Authorization header
 * value, asked for on every request (null when the HTTP client adds it itself).
 */
public interface SessionProvider {
    String getUid();

    String getAuthToken();
}
