/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.SizeConstraint of the maker's mobile ads SDK (not served).
 * Written from its callers (the first-commit appearance.NativeTemplateAppearance, AppearanceMerger,
 * NativePromoBannerView): a fixed size in dp or a ratio.
 */
package com.yandex.mobile.ads.nativeads.template;

public final class SizeConstraint {

    public enum SizeConstraintType {
        FIXED,
        FIXED_RATIO
    }

    private final SizeConstraintType sizeConstraintType;
    private final float value;

    public SizeConstraint(SizeConstraintType sizeConstraintType, float value) {
        this.sizeConstraintType = sizeConstraintType;
        this.value = value;
    }

    public SizeConstraintType getSizeConstraintType() {
        return sizeConstraintType;
    }

    public float getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SizeConstraint that = (SizeConstraint) o;
        return Float.compare(that.value, value) == 0 && sizeConstraintType == that.sizeConstraintType;
    }

    @Override
    public int hashCode() {
        return 31 * sizeConstraintType.hashCode() + Float.floatToIntBits(value);
    }
}
