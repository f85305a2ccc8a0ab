/*
 * Immutable value of three booleans set together in the constructor; equals compares all three,
 * and hashCode folds them in the order enabled, strikethroughOldPrice, discountDescription.
 */
package ru.yandex.blackwolf.features;

public final class InAppPurchaseToggle {
    private final boolean discountDescription;
    private final boolean enabled;
    private final boolean strikethroughOldPrice;

    /**
     * The parameter order differs from the field declaration order, so callers must pass enabled
     * first, then strikethroughOldPrice, then discountDescription.
     */
    public InAppPurchaseToggle(boolean enabled, boolean strikethroughOldPrice, boolean discountDescription) {
        this.enabled = enabled;
        this.strikethroughOldPrice = strikethroughOldPrice;
        this.discountDescription = discountDescription;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getStrikethroughOldPrice() {
        return this.strikethroughOldPrice;
    }

    public final boolean getDiscountDescription() {
        return this.discountDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof InAppPurchaseToggle) {
                InAppPurchaseToggle inAppPurchaseToggle = (InAppPurchaseToggle) o;
                // These three comparisons cover exactly the hash inputs, so equal objects always
                // produce the same hash.
                return this.enabled == inAppPurchaseToggle.enabled && this.strikethroughOldPrice == inAppPurchaseToggle.strikethroughOldPrice && this.discountDescription == inAppPurchaseToggle.discountDescription;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each flag becomes 1 or 0 and is folded with multiplier 31: all true gives (1*31+1)*31+1
        // = 993, only enabled gives 31*31 = 961, all false gives 0.
        int enabledHash = this.enabled ? 1 : 0;
        int hash = enabledHash * 31;
        int strikethroughHash = this.strikethroughOldPrice ? 1 : 0;
        int hash2 = (hash + strikethroughHash) * 31;
        int discountHash = this.discountDescription ? 1 : 0;
        return hash2 + discountHash;
    }

    @Override
    public String toString() {
        return "InAppPurchaseToggle(enabled=" + this.enabled + ", strikethroughOldPrice=" + this.strikethroughOldPrice + ", discountDescription=" + this.discountDescription + ")";
    }
}
