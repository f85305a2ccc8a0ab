/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdViewBinder of the maker's mobile ads SDK (not served). Written from its caller
 * (ru.yandex.blackwolf.ads.LiteAccountFactory): the ad view and the child views an ad's assets go into.
 */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NativeAdViewBinder {

    private final View adView;
    private final Map<String, View> assetViews;

    private NativeAdViewBinder(Builder builder) {
        this.adView = builder.adView;
        this.assetViews = Collections.unmodifiableMap(new HashMap<>(builder.assetViews));
    }

    public View getNativeAdView() {
        return adView;
    }

    /** The views by asset name ("title", "body", ...). */
    public Map<String, View> getAssetViews() {
        return assetViews;
    }

    public static final class Builder {
        private final View adView;
        private final Map<String, View> assetViews = new HashMap<>();

        public Builder(View adView) {
            this.adView = adView;
        }

        private Builder put(String asset, View view) {
            assetViews.put(asset, view);
            return this;
        }

        public Builder setImageView(ImageView view) {
            return put("image", view);
        }

        public Builder setIconView(ImageView view) {
            return put("icon", view);
        }

        public Builder setAgeView(TextView view) {
            return put("age", view);
        }

        public Builder setWarningView(TextView view) {
            return put("warning", view);
        }

        public Builder setFeedbackView(Button view) {
            return put("feedback", view);
        }

        public Builder setSponsoredView(TextView view) {
            return put("sponsored", view);
        }

        public Builder setTitleView(TextView view) {
            return put("title", view);
        }

        public Builder setBodyView(TextView view) {
            return put("body", view);
        }

        public Builder setDomainView(TextView view) {
            return put("domain", view);
        }

        public Builder setCallToActionView(Button view) {
            return put("call_to_action", view);
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
