/*
 * Stand-in for com.yandex.mobile.ads.impl.CloseButtonAsset of the maker's mobile ads SDK (not served). Written from
 * its callers (the first-commit nativeads.NativeCloseButton and NativeAdAssetsInternal): the close button an ad
 * response asks for.
 */
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.nativeads.NativeCloseButton;

public final class CloseButtonAsset {

    private final String text;
    private final NativeCloseButton.CloseButtonType type;

    public CloseButtonAsset(String text, NativeCloseButton.CloseButtonType type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public NativeCloseButton.CloseButtonType getType() {
        return type;
    }
}
