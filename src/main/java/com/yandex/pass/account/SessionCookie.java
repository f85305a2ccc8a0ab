package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The session cookies a web sign-in left for a host of an environment: the session id and, where
 * the host set one, the secure session id.
 */
public class SessionCookie {

    @NonNull
    private final Environment environment;
    @Nullable
    private final String host;
    @Nullable
    private final String sessionId;
    @Nullable
    private final String sslSessionId;

    public SessionCookie(@NonNull Environment environment, @Nullable String host, @Nullable String sessionId,
                         @Nullable String sslSessionId) {
        this.environment = environment;
        this.host = host;
        this.sessionId = sessionId;
        this.sslSessionId = sslSessionId;
    }

    @NonNull
    public Environment getEnvironment() {
        return environment;
    }

    @Nullable
    public String getHost() {
        return host;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @Nullable
    public String getSslSessionId() {
        return sslSessionId;
    }
}
