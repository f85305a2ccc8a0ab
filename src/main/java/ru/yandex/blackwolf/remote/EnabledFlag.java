/*
 * Immutable flag that Moshi maps to and from the JSON key "enabled" and that is read back through
 * isEnabled.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;

public final class EnabledFlag {

    @Json(name = "enabled")
    private final boolean enabled;
    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
