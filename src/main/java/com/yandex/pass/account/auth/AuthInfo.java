package com.yandex.pass.account.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the backend says about an authorization it was asked to check: the track it runs in and
 * its status.
 */
public class AuthInfo {

    @Nullable
    private final String trackId;
    @NonNull
    private final String status;

    public AuthInfo(@Nullable String trackId, @NonNull String status) {
        this.trackId = trackId;
        this.status = status;
    }

    @Nullable
    public String getTrackId() {
        return trackId;
    }

    @NonNull
    public String getStatus() {
        return status;
    }
}
