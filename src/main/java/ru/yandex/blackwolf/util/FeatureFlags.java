/*
 * Singleton whose isEnabled reports a private static flag that starts true and is never reassigned
 * here.
 */
package ru.yandex.blackwolf.util;

public final class FeatureFlags {
    private static boolean enabled = true;
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

}
