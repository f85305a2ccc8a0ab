/*
 * Adds an optional close button to the public asset set; equality and hashing fold that button
 * into the parent's result.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.impl.CloseButtonAsset;

public final class NativeAdAssetsInternal extends NativeAdAssets {
    private NativeCloseButton closeButton;

    NativeAdAssetsInternal() {
    }

    /**
     * A null asset clears the button; otherwise a new NativeCloseButton takes the asset's text and
     * type.
     */
    final void setCloseButton(CloseButtonAsset closeButtonAsset) {
        this.closeButton = closeButtonAsset != null ? new NativeCloseButton(closeButtonAsset) : null;
    }

    @Override // com.yandex.mobile.ads.nativeads.NativeAdAssets
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Classes must match exactly, so a plain NativeAdAssets with the same fields is never
        // equal to this subclass.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        NativeAdAssetsInternal nativeAdAssetsInternal = (NativeAdAssetsInternal) obj;
        if (this.closeButton != null) {
            return this.closeButton.equals(nativeAdAssetsInternal.closeButton);
        }
        return nativeAdAssetsInternal.closeButton == null;
    }

    public final NativeCloseButton getCloseButton() {
        return this.closeButton;
    }

    @Override // com.yandex.mobile.ads.nativeads.NativeAdAssets
    public final int hashCode() {
        // Combines with multiplier 31; a null button adds 0, which matches equals treating two
        // null buttons as equal.
        return (super.hashCode() * 31) + (this.closeButton != null ? this.closeButton.hashCode() : 0);
    }
}
