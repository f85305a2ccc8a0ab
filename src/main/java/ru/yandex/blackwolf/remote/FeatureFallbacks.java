package ru.yandex.blackwolf.remote;

/**
 * Feature toggles used when the server's toggles cannot be fetched: an ordinary account, with
 * advertising on and no Pro.
 */
public final class FeatureFallbacks {

    private FeatureFallbacks() {
    }

    public static AccountFeatures defaults() {
        return new AccountFeatures(new EnabledFlag(true), new EnabledFlag(false));
    }
}
