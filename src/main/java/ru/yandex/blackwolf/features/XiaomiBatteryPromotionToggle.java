/*
 * Immutable holder for the battery promotion flag with value-based equality: two instances are
 * equal when both are of this class and carry the same flag.
 */
package ru.yandex.blackwolf.features;

public final class XiaomiBatteryPromotionToggle {

    private final boolean enabled;

    public XiaomiBatteryPromotionToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof XiaomiBatteryPromotionToggle) && this.enabled == ((XiaomiBatteryPromotionToggle) obj).enabled;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns 1 when enabled and 0 otherwise, which keeps it consistent with equals, since
        // equal objects always share the same flag.
        boolean value = this.enabled;
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "XiaomiBatteryPromotionToggle(enabled=" + this.enabled + ")";
    }

}
