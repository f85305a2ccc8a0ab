/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdException of the maker's mobile ads SDK (not served). Written from its callers
 * (ru.yandex.blackwolf.ads DiskAdView, FilesAdView, NativeAdView): an ad could not be bound to a view.
 */
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {

    public NativeAdException(String message) {
        super(message);
    }
}
