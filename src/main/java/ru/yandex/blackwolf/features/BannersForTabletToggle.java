/*
 * Immutable single-flag value whose equality, hash and text form all depend only on the boolean
 * passed to the constructor.
 */
package ru.yandex.blackwolf.features;

public final class BannersForTabletToggle {
    private final boolean enabled;

    public BannersForTabletToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof BannersForTabletToggle) && this.enabled == ((BannersForTabletToggle) o).enabled;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is 1 when the flag is true and 0 when it is false, on either path, so equal
        // instances always share a hash.
        boolean enabled = this.enabled;
        if (enabled) {
            return 1;
        }
        return enabled ? 1 : 0;
    }

    @Override
    public String toString() {
        return "BannersForTabletToggle(enabled=" + this.enabled + ")";
    }
}
