package com.yandex.pass.auth.verification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A device code the backend issued for signing in on another device: the code the device polls
 * with, the code the user types, where to type it, and the poll interval and lifetime in seconds.
 */
public class Backend {

    @NonNull
    private final String deviceCode;
    @NonNull
    private final String userCode;
    @Nullable
    private final String verificationUrl;
    private final int interval;
    private final int expiresIn;

    public Backend(@NonNull String deviceCode, @NonNull String userCode, @Nullable String verificationUrl,
                   int interval, int expiresIn) {
        this.deviceCode = deviceCode;
        this.userCode = userCode;
        this.verificationUrl = verificationUrl;
        this.interval = interval;
        this.expiresIn = expiresIn;
    }

    @NonNull
    public String getDeviceCode() {
        return deviceCode;
    }

    @NonNull
    public String getUserCode() {
        return userCode;
    }

    @Nullable
    public String getVerificationUrl() {
        return verificationUrl;
    }

    public int getInterval() {
        return interval;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
