/*
 * Container view for a generic native ad, where the app registers its own child view for each
 * asset slot (title, body, icon, rating and others) through public setters. The package-private
 * getters let binding code in this package read those views back, and any slot that is never set
 * stays null. The ad itself is held by BaseNativeAdView and returned by getNativeAd, typed as
 * NativeGenericAd.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeGenericAdView extends BaseNativeAdView<NativeGenericAd> {
    /**
     * Each field holds a view supplied by the caller; none are created or inflated here, and each
     * stays null until its setter is called.
     */
    private TextView ageView;
    private TextView bodyView;
    private Button callToActionView;
    private Button closeButtonView;
    private TextView domainView;
    private ImageView faviconView;
    private MediaView mediaView;
    private Button feedbackView;
    private ImageView iconView;
    private ImageView imageView;
    private TextView priceView;
    /**
     * Stored as a plain View; the Rating requirement is checked only at compile time, in
     * setRatingView.
     */
    private View ratingView;
    private TextView reviewCountView;
    private TextView sponsoredView;
    private TextView titleView;
    private TextView warningView;

    /**
     * Standard view constructors for creation in code, XML inflation, and XML with a default style
     * attribute, all forwarded unchanged.
     */
    public NativeGenericAdView(Context context) {
        super(context);
    }

    public NativeGenericAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NativeGenericAdView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Getters are package-private: the app can assign slots, but only code in this package reads
     * them.
     */
    final TextView getAgeView() {
        return this.ageView;
    }

    final TextView getBodyView() {
        return this.bodyView;
    }

    final Button getCallToActionView() {
        return this.callToActionView;
    }

    final Button getCloseButtonView() {
        return this.closeButtonView;
    }

    final TextView getDomainView() {
        return this.domainView;
    }

    final ImageView getFaviconView() {
        return this.faviconView;
    }

    final Button getFeedbackView() {
        return this.feedbackView;
    }

    /**
     * Narrows the return type to NativeGenericAd.
     */
    @Override // com.yandex.mobile.ads.nativeads.BaseNativeAdView
    public final NativeGenericAd getNativeAd() {
        return super.getNativeAd();
    }

    final ImageView getIconView() {
        return this.iconView;
    }

    final ImageView getImageView() {
        return this.imageView;
    }

    final MediaView getMediaView() {
        return this.mediaView;
    }

    final TextView getPriceView() {
        return this.priceView;
    }

    final View getRatingView() {
        return this.ratingView;
    }

    final TextView getReviewCountView() {
        return this.reviewCountView;
    }

    final TextView getSponsoredView() {
        return this.sponsoredView;
    }

    final TextView getTitleView() {
        return this.titleView;
    }

    final TextView getWarningView() {
        return this.warningView;
    }

    /**
     * Setters only replace the stored reference; passing null clears a slot, and no layout or
     * binding happens here.
     */
    public final void setAgeView(TextView textView) {
        this.ageView = textView;
    }

    public final void setBodyView(TextView textView) {
        this.bodyView = textView;
    }

    public final void setCallToActionView(Button button) {
        this.callToActionView = button;
    }

    public final void setCloseButtonView(Button button) {
        this.closeButtonView = button;
    }

    public final void setDomainView(TextView textView) {
        this.domainView = textView;
    }

    public final void setFaviconView(ImageView imageView) {
        this.faviconView = imageView;
    }

    public final void setFeedbackView(Button button) {
        this.feedbackView = button;
    }

    public final void setIconView(ImageView imageView) {
        this.iconView = imageView;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public final void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public final void setPriceView(TextView textView) {
        this.priceView = textView;
    }

    /**
     * The bound T extends View & Rating makes the argument implement Rating at compile time, so
     * code reading ratingView can count on it even though the field is typed View.
     */
    public final <T extends View & Rating> void setRatingView(T ratingView) {
        this.ratingView = ratingView;
    }

    public final void setReviewCountView(TextView textView) {
        this.reviewCountView = textView;
    }

    public final void setSponsoredView(TextView textView) {
        this.sponsoredView = textView;
    }

    public final void setTitleView(TextView textView) {
        this.titleView = textView;
    }

    public final void setWarningView(TextView textView) {
        this.warningView = textView;
    }
}
