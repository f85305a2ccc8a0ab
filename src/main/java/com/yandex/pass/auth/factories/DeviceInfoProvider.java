package com.yandex.pass.auth.factories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.AccountProperties;

import java.util.Locale;

/**
 * The locale the sign-in requests and pages use: the host app's preferred one, else the device's.
 */
public class DeviceInfoProvider {

    @NonNull
    private final AccountProperties properties;

    public DeviceInfoProvider(@NonNull AccountProperties properties) {
        this.properties = properties;
    }

    @NonNull
    public Locale getLocale() {
        Locale preferred = properties.getPreferredLocale();
        return preferred != null ? preferred : Locale.getDefault();
    }

    @Nullable
    public Locale getPreferredLocale() {
        return properties.getPreferredLocale();
    }
}
