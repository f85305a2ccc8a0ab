/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdLoader of the maker's mobile ads SDK (not served). Written from its callers
 * (ru.yandex.blackwolf.ads NativeAdUtilsKt, FeedAdLoader; the first-commit NativeAdLoaderInternal extends
 * it and calls requestAd): loads ads for a block. There is no ad service here: every request is answered, on the main
 * thread, with "no ad" through the listener.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.impl.NativeAdLoadHandler;
import com.yandex.mobile.ads.impl.NativeAdSource;
import com.yandex.mobile.ads.impl.NativeResponseType;

public class NativeAdLoader {

    public interface OnImageAdLoadListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);

        void onContentAdLoaded(NativeContentAd ad);

        void onAdFailedToLoad(AdRequestError error);
    }

    protected final Context context;
    private final NativeAdLoaderConfiguration configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnImageAdLoadListener listener;

    public NativeAdLoader(Context context, NativeAdLoaderConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    public void setNativeAdLoadListener(OnImageAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        reportNoAd("no ad for block " + configuration.getBlockId());
    }

    /** Drops the answers of requests still pending (AdBlockController.stopLoading through FeedAdLoader). */
    public void cancelLoading() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The ad-unit and promo requests of NativeAdLoaderInternal: answered with "no ad" as well. */
    protected void requestAd(AdRequest request, NativeAdLoadHandler loadHandler,
                             NativeResponseType responseType, NativeAdSource source) {
        reportNoAd("no " + loadHandler.describe() + " (" + source + "/" + responseType + ")");
    }

    private void reportNoAd(final String description) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdRequestError(AdRequestError.Code.NO_FILL, description));
                }
            }
        });
    }
}
