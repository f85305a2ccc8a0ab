/*
 * Immutable value of one boolean; equals, hashCode and toString depend on that flag alone.
 */
package ru.yandex.blackwolf.features;

public final class Http2Toggle {
    private final boolean enabled;

    public Http2Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof Http2Toggle) && this.enabled == ((Http2Toggle) o).enabled;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // True maps to 1 and false to 0 on either return, keeping hashing in line with the flag
        // comparison in equals.
        boolean enabled = this.enabled;
        if (enabled) {
            return 1;
        }
        return enabled ? 1 : 0;
    }

    @Override
    public String toString() {
        return "Http2Toggle(enabled=" + this.enabled + ")";
    }
}
