package com.yandex.datasync;

/**
 * The signed-in session: the account whose local databases are used, and the Authorization header
 * value, asked for on every request (null when the HTTP client adds it itself).
 */
public interface SessionProvider {
    String getUid();

    String getAuthToken();

    /**
     * The session of an account whose requests are authorized by the HTTP client itself, so no
     * token is added here.
     */
    static SessionProvider forUid(String uid) {
        return new SessionProvider() {
            @Override
            public String getUid() {
                return uid;
            }

            @Override
            public String getAuthToken() {
                return null;
            }
        };
    }
}
