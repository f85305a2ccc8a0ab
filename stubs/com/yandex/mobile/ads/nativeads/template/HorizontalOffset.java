/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.HorizontalOffset of the maker's mobile ads SDK (not served).
 * Written from its callers (the first-commit appearance.NativeTemplateAppearance, NativePromoBannerView): left and
 * right offsets in dp.
 */
package com.yandex.mobile.ads.nativeads.template;

public final class HorizontalOffset {

    private final float left;
    private final float right;

    public HorizontalOffset(float left, float right) {
        this.left = left;
        this.right = right;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HorizontalOffset that = (HorizontalOffset) o;
        return Float.compare(that.left, left) == 0 && Float.compare(that.right, right) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(left) + Float.floatToIntBits(right);
    }
}
