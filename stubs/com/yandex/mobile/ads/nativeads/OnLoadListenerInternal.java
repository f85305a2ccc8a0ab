/*
 * Stand-in for com.yandex.mobile.ads.nativeads.OnLoadListenerInternal of the maker's mobile ads SDK (not served). Written from its caller
 * (ru.yandex.blackwolf.ads.NativeAdUtilsKt, which subclasses SimpleOnLoadListenerInternal): the loader's
 * listener, with a base class whose methods do nothing.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.AdRequestError;

public interface OnLoadListenerInternal extends NativeAdLoader.OnImageAdLoadListener {

    abstract class SimpleOnLoadListenerInternal implements OnLoadListenerInternal {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        }

        @Override
        public void onContentAdLoaded(NativeContentAd ad) {
        }

        @Override
        public void onAdFailedToLoad(AdRequestError error) {
        }
    }
}
