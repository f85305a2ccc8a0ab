/*
 * Immutable value for a native ad's close button: text plus a TEXT or IMAGE type, copied once from
 * a CloseButtonAsset.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.impl.CloseButtonAsset;

public final class NativeCloseButton {
    private final String text;
    private final CloseButtonType type;

    public enum CloseButtonType {
        TEXT,
        IMAGE
    }

    /**
     * The asset must be non-null; NativeAdAssetsInternal calls this only with a non-null asset.
     */
    NativeCloseButton(CloseButtonAsset closeButtonAsset) {
        this.text = closeButtonAsset.getText();
        this.type = closeButtonAsset.getType();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NativeCloseButton nativeCloseButton = (NativeCloseButton) obj;
        // Null-safe text check: two null texts match, but null against non-null does not.
        if (this.text != null) {
            if (!this.text.equals(nativeCloseButton.text)) {
                return false;
            }
        } else if (nativeCloseButton.text != null) {
            return false;
        }
        return this.type == nativeCloseButton.type;
    }

    public final String getText() {
        return this.text;
    }

    public final CloseButtonType getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // Text is null-safe but type is not, since its hashCode is called directly; for example,
        // text "Close" gives "Close".hashCode() * 31 plus the type's hash.
        return ((this.text != null ? this.text.hashCode() : 0) * 31) + this.type.hashCode();
    }
}
