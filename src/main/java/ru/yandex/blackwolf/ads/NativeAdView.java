/*
 * Contract for a view that shows a native ad: setAd takes the ad and may throw NativeAdException,
 * and getAdView exposes the typed Android view.
 */
package ru.yandex.blackwolf.ads;

import android.view.View;

import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;

public interface NativeAdView<T extends View> {

    void setAd(NativeGenericAd nativeGenericAd) throws NativeAdException;

    /**
     * Implementations without a disable control can keep this default, which ignores the listener.
     */
    default void setOnDisableAdClickListener(View.OnClickListener onClickListener) {
    }

    T getAdView();

    final class NativeAdViewHelper {

        public static <T extends View> void bindDisableListener(NativeAdView<? extends T> nativeAdView,
                                                                View.OnClickListener newListener) {
            // Default implementation does nothing.
        }
    }
}
