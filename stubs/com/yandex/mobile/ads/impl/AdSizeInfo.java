/*
 * Stand-in for com.yandex.mobile.ads.impl.AdSizeInfo of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit VastVideoSize): the kinds of ad size.
 */
package com.yandex.mobile.ads.impl;

public final class AdSizeInfo {

    public enum SizeType {
        FIXED
    }

    private AdSizeInfo() {
    }
}
