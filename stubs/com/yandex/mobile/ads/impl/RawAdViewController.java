/*
 * Stand-in for com.yandex.mobile.ads.impl.RawAdViewController of the maker's mobile ads SDK (not served). Written
 * from its callers (the first-commit RawView and VastVideoView): runs an ad view's requests. There is no ad service
 * here: every request is answered, on the main thread, with "no ad" through the view's callback.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdType;

public class RawAdViewController {

    protected final Context context;
    private final AdType adType;
    private final RawAdViewCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String environment;
    private String host;
    private String params;
    private boolean destroyed;

    public RawAdViewController(Context context, AdType adType, RawAdViewCallback callback) {
        this.context = context;
        this.adType = adType;
        this.callback = callback;
    }

    public void setAdRequestEnvironment(String environment, String host, String params) {
        this.environment = environment;
        this.host = host;
        this.params = params;
    }

    public void loadAd(AdRequest request, String blockId, boolean raw) {
        final String description = "no " + adType.getTypeName() + " ad for block " + blockId
                + (host != null ? " at " + host : "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onAdFailedToLoad(new AdRequestError(AdRequestError.Code.NO_FILL, description), raw);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
