/*
 * Shows one promo ad as a horizontal row holding a close button, an icon, and a column below them.
 * The column has a title with a domain, an image, a body and a row of two text entries, all built
 * in code from a default NativeTemplateAppearance. setAd moves the image-loading listener to the
 * new ad, has the ad bind itself to this view, shows or hides parts based on its assets, and then
 * reveals the row, which stays GONE until then. onMeasure then sets the content margins and the
 * image size from the assets through a NativeAdLayoutHelper. The listener, registered on window
 * attach and removed on detach, passes finished image loads to the AdViewBinder.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.impl.DimensionUtils;
import com.yandex.mobile.ads.impl.TextAppearanceStyler;
import com.yandex.mobile.ads.nativeads.BaseNativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdAssetsInternal;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdImageLoadingListener;
import com.yandex.mobile.ads.nativeads.NativeAdViewBindable;
import com.yandex.mobile.ads.nativeads.NativeCloseButton;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.PromoBannerAd;
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance;

/**
 * The ad, its assets and the layout helper are set together by setAd and cleared together when
 * binding fails, so at any time either all three are set or none is.
 */
public final class NativePromoBannerView extends BaseNativeAdView<PromoBannerAd> {

    /**
     * On the first completed load it unregisters itself from the current ad, so only a later
     * attach registers it again, and then tells the binder the images are ready. adBinder is set
     * in initViews, which every constructor calls, so it is non-null by the time this runs.
     */
    private final NativeAdImageLoadingListener imagesLoadedListener = new NativeAdImageLoadingListener() {
        @Override
        public void onFinishLoadingImages() {
            if (ad != null) {
                ad.removeImageLoadingListener(this);
            }
            adBinder.onImagesLoaded();
        }
    };
    /**
     * Built with the Builder defaults in initViews, and every create method reads sizes and text
     * styles from it, so it must be set before any child view is created.
     */
    private NativeTemplateAppearance appearance;
    private AdViewBinder adBinder;
    private TextAppearanceStyler textStyler;
    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    /**
     * Cast from ad.getAdAssets() in setAd. It is null until a bind succeeds and again after one
     * fails, and getCloseView and onMeasure both read it.
     */
    private NativeAdAssetsInternal adAssets;
    private Button closeButton;
    private TextView closeTextView;
    private TextView domainView;
    private ImageView imageView;
    private TextView actionTextView;
    /**
     * Defaults to CLOSABLE. Only onMeasure reads it, where it picks the close view's visibility
     * and is passed to the layout helper for the padding and close-space choices.
     */
    private PromoBannerType promoBannerType = PromoBannerType.CLOSABLE;
    private NativeGenericAd ad;
    private LinearLayout contentLayout;
    /**
     * Rebuilt for each new ad. While it is null, onMeasure skips all custom sizing and measures
     * the views as they are.
     */
    private NativeAdLayoutHelper layoutHelper;

    /**
     * All three constructors build the full view tree right after super, so the child views exist
     * before any setAd or measure pass.
     */
    public NativePromoBannerView(Context context) {
        super(context);
        initViews();
    }

    public NativePromoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NativePromoBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * CLOSABLE keeps the close view's own visibility, while NON_CLOSABLE forces it to GONE in
     * onMeasure.
     */
    public enum PromoBannerType {
        CLOSABLE, NON_CLOSABLE
    }

    /**
     * Builds a single-line text entry that ends with an ellipsis when too long, styled from the
     * given button appearance's text appearance. It is used for both entries of the bottom row.
     */
    private TextView createTextView(final ButtonAppearance buttonAppearance) {
        final TextView textViewForButton = new TextView(getContext());
        textViewForButton.setEllipsize(TextUtils.TruncateAt.END);
        textViewForButton.setMaxLines(1);

        TextAppearance textAppearance = buttonAppearance.getTextAppearance();
        TextAppearanceStyler.applyTextAppearance(textViewForButton, textAppearance);
        return textViewForButton;
    }

    /**
     * Uses setBackground from API 16 and the older setBackgroundDrawable below it, which is why
     * the deprecation warning is suppressed. Each call creates its own drawable instance.
     */
    @SuppressWarnings("deprecation")
    private void applyButtonBackground(final Button button) {
        final ButtonBackgroundDrawable backgroundDrawable = new ButtonBackgroundDrawable(
                getContext());
        final int currentAPIVersion = Build.VERSION.SDK_INT;

        if (currentAPIVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(backgroundDrawable);
        } else {
            button.setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Order matters here. appearance must exist before createContentLayout reads it, and
     * createContentLayout must run before AdViewBinder is created because it assigns the iconView
     * and imageView fields the binder receives; otherwise the binder would get nulls.
     */
    private void initViews() {
        appearance = new NativeTemplateAppearance.Builder().build();
        textStyler = new TextAppearanceStyler();

        contentLayout = createContentLayout();
        contentLayout.setVisibility(GONE);
        addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        adBinder = new AdViewBinder(iconView, imageView);
        applyBannerStyle();
    }

    /**
     * Children are added left to right as close button, icon, then the main column. Baseline
     * alignment is off, so the LinearLayout does not shift the column to line up text baselines
     * with the button.
     */
    private LinearLayout createContentLayout() {
        final LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setBaselineAligned(false);

        closeButton = createCloseButton();
        iconView = createIconView();
        View mainView = createMainLayout();

        contentLayout.addView(closeButton);
        contentLayout.addView(iconView);
        contentLayout.addView(mainView);

        return contentLayout;
    }

    /**
     * Uses the platform borderless style from API 11 and a plain Button below that. Its height is
     * MATCH_PARENT with 15 dp top and bottom margins, so it spans the row's height minus those
     * margins.
     */
    private Button createCloseButton() {
        android.widget.Button buttonForClosing;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            buttonForClosing = new android.widget.Button(getContext(), null,
                    android.R.attr.borderlessButtonStyle);
        } else {
            buttonForClosing = new android.widget.Button(getContext());
        }

        // 32dp matches the fixed close space reserved in onMeasure.
        int closeButtonMinWidth = DimensionUtils.dpToPx(getContext(), 32);
        buttonForClosing.setMinimumWidth(closeButtonMinWidth);
        buttonForClosing.setMinWidth(closeButtonMinWidth);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonLayoutParams.topMargin = DimensionUtils.dpToPx(getContext(), 15);
        buttonLayoutParams.bottomMargin = DimensionUtils.dpToPx(getContext(), 15);
        buttonForClosing.setLayoutParams(buttonLayoutParams);
        applyButtonBackground(buttonForClosing);

        return buttonForClosing;
    }

    /**
     * Width and height both come from the icon appearance's width-constraint value, so the icon is
     * square, and the banner's image margins give its left and right spacing. CENTER_CROP fills
     * that square and crops whatever overflows.
     */
    private ImageView createIconView() {
        final ImageView imageViewForIcon = new ImageView(getContext());
        int iconWidth = DimensionUtils.dpToPx(getContext(),
                appearance.getIconAppearance().getWidthConstraint().getValue());
        int iconHeight = DimensionUtils.dpToPx(getContext(),
                appearance.getIconAppearance().getWidthConstraint().getValue());
        int startMargin = DimensionUtils.dpToPx(getContext(),
                appearance.getBannerAppearance().getImageMargins().getLeft());
        int endMargin = DimensionUtils.dpToPx(getContext(),
                appearance.getBannerAppearance().getImageMargins().getRight());

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        imageLayoutParams.leftMargin = startMargin;
        imageLayoutParams.rightMargin = endMargin;

        imageViewForIcon.setAdjustViewBounds(true);
        imageViewForIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewForIcon.setLayoutParams(imageLayoutParams);

        return imageViewForIcon;
    }

    /**
     * Views are created in one order but added top to bottom as title row, image, body, buttons
     * row. imageView and bodyView are kept in fields because setAd and onMeasure change them
     * later.
     */
    private View createMainLayout() {
        final LinearLayout mainContentView = new LinearLayout(getContext());
        mainContentView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        mainContentView.setOrientation(LinearLayout.VERTICAL);
        mainContentView.setGravity(Gravity.CENTER_VERTICAL);

        View titleLayout = createTitleRow();
        View bottomLayout = createButtonsRow();
        imageView = createImageView();
        bodyView = createBodyView();

        mainContentView.addView(titleLayout);
        mainContentView.addView(imageView);
        mainContentView.addView(bodyView);
        mainContentView.addView(bottomLayout);

        return mainContentView;
    }

    /**
     * The title takes the width left over (width 0, weight 1) and the domain follows at its own
     * width, so a long title is ellipsized while the domain keeps its space.
     */
    private View createTitleRow() {
        final LinearLayout titleContentView = new LinearLayout(getContext());
        titleContentView.setGravity(Gravity.END);
        titleContentView.setOrientation(LinearLayout.HORIZONTAL);
        titleContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = createTitleView();
        domainView = createDomainView();

        titleContentView.addView(titleView);
        titleContentView.addView(domainView);

        return titleContentView;
    }

    private TextView createTitleView() {
        final TextView unitedTitleView = new TextView(getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.weight = 1f;
        unitedTitleView.setLayoutParams(titleLayoutParams);
        unitedTitleView.setEllipsize(TextUtils.TruncateAt.END);
        unitedTitleView.setMaxLines(1);
        TextAppearanceStyler.applyTextAppearance(unitedTitleView, appearance.getTitleTextAppearance());
        return unitedTitleView;
    }

    private TextView createDomainView() {
        final TextView domainView = new TextView(getContext());
        domainView.setEllipsize(TextUtils.TruncateAt.END);
        domainView.setMaxLines(1);
        // LengthFilter caps the domain text at 10 characters, so a 14-character domain shows only
        // its first 10. The ellipsis only applies when even those 10 do not fit.
        domainView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        LinearLayout.LayoutParams domainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        domainLayoutParams.gravity = Gravity.FILL_VERTICAL;
        // A 4 dp gap separates the domain from the title.
        domainLayoutParams.leftMargin = DimensionUtils.dpToPx(getContext(), 4);
        domainView.setLayoutParams(domainLayoutParams);

        TextAppearanceStyler.applyTextAppearance(domainView, appearance.getDomainTextAppearance());
        return domainView;
    }

    /**
     * Starts at MATCH_PARENT by WRAP_CONTENT. Once an ad is bound, onMeasure replaces these params
     * with exact pixel sizes, or with 0 x 0 when the ad has no image.
     */
    private ImageView createImageView() {
        final ImageView unitedImageView = new ImageView(getContext());
        unitedImageView.setAdjustViewBounds(true);
        unitedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        unitedImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return unitedImageView;
    }

    private TextView createBodyView() {
        final TextView unitedBodyView = new TextView(getContext());
        unitedBodyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextAppearanceStyler.applyTextAppearance(unitedBodyView, appearance.getBodyTextAppearance());
        return unitedBodyView;
    }

    /**
     * The secondary entry comes first with a 30 dp gap after it, then the primary action entry.
     * The whole row sits 3 dp below the body.
     */
    private View createButtonsRow() {
        final LinearLayout bottomContentView = new LinearLayout(getContext());
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.topMargin = DimensionUtils.dpToPx(getContext(), 3);
        bottomContentView.setLayoutParams(bottomLayoutParams);
        bottomContentView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams secondaryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        secondaryParams.rightMargin = DimensionUtils.dpToPx(getContext(), 30);

        closeTextView = createTextView(appearance.getSecondaryButtonAppearance());
        bottomContentView.addView(closeTextView, secondaryParams);

        actionTextView = createTextView(appearance.getPrimaryButtonAppearance());
        bottomContentView.addView(actionTextView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        return bottomContentView;
    }

    private void applyBannerStyle() {
        BannerAppearance bannerAppearance = appearance.getBannerAppearance();
        TextAppearanceStyler.applyBannerAppearance(this, bannerAppearance);
    }

    /**
     * These package-private accessors return views created in initViews, so none of them returns
     * null after construction.
     */
    final TextView getDomainView() {
        return domainView;
    }

    final TextView getBodyView() {
        return bodyView;
    }

    final TextView getActionTextView() {
        return actionTextView;
    }

    /**
     * Picks the view that acts as the close control. It returns closeTextView when the assets'
     * close button has type TEXT; otherwise it returns closeButton, including when there are no
     * assets or no close button.
     */
    final TextView getCloseView() {
        TextView closeView = closeButton;
        if (adAssets != null) {
            final NativeCloseButton adCloseButton = adAssets.getCloseButton();
            if (adCloseButton != null) {
                final NativeCloseButton.CloseButtonType closeButtonType = adCloseButton.getType();
                if (closeButtonType == NativeCloseButton.CloseButtonType.TEXT) {
                    closeView = closeTextView;
                }
            }
        }

        return closeView;
    }

    final ImageView getImageView() {
        return imageView;
    }

    final TextView getTitleView() {
        return titleView;
    }

    final ImageView getIconView() {
        return iconView;
    }

    /**
     * Registers the listener again when the view returns to a window, since both
     * onDetachedFromWindow and the listener itself remove it. With no ad there is nothing to
     * register.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (ad != null) {
            ad.addImageLoadingListener(imagesLoadedListener);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Unregisters before calling super, so image-load callbacks are not delivered while the
        // view is detached.
        if (ad != null) {
            ad.removeImageLoadingListener(imagesLoadedListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Before each measure pass it rewrites the content margins and the image size from the current
     * ad, then lets the base class measure with them. Because these params are set before
     * super.onMeasure, they apply in this same pass.
     */
    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (layoutHelper != null) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);

            final View closeView = getCloseView();
            // NON_CLOSABLE hides whichever view getCloseView picks; otherwise that view keeps the
            // visibility setAd gave it.
            int visibility = promoBannerType == PromoBannerType.NON_CLOSABLE
                    ? GONE
                    : closeView.getVisibility();
            closeView.setVisibility(visibility);

            // The left padding is 0 when the helper says the banner type needs none. Top and
            // bottom are fixed at 15 dp each, while the right side always uses the content
            // padding.
            final int startPadding = layoutHelper.hasLeftPadding(promoBannerType)
                    ? DimensionUtils.dpToPx(getContext(),
                    appearance.getBannerAppearance().getContentPadding().getLeft())
                    : 0;
            final int endPadding = DimensionUtils.dpToPx(getContext(),
                    appearance.getBannerAppearance().getContentPadding().getRight());
            final int topPadding = DimensionUtils.dpToPx(getContext(), 15);
            final int bottomPadding = DimensionUtils.dpToPx(getContext(), 15);


            final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            contentParams.leftMargin = startPadding;
            contentParams.rightMargin = endPadding;
            contentParams.topMargin = topPadding;
            contentParams.bottomMargin = bottomPadding;

            contentLayout.setLayoutParams(contentParams);
            contentLayout.invalidate();

            // image view
            LinearLayout.LayoutParams imageViewLayoutParams =
                    new LinearLayout.LayoutParams(0, 0);
            if (layoutHelper.hasImage()) {
                final NativeAdImage adImage = adAssets.getImage();
                final int width_ = adImage.getWidth();
                final int height_ = adImage.getHeight();
                final HorizontalOffset imageMargins = appearance.getBannerAppearance().getContentPadding();
                final int endMargin = DimensionUtils.dpToPx(getContext(), imageMargins.getRight());
                final int startMargin = DimensionUtils.dpToPx(getContext(), imageMargins.getLeft());

                // The space left of the image is either the fixed 32 dp close area or the
                // content's left padding, depending on the helper.
                final int closeSpace = layoutHelper.hasFixedCloseSpace(promoBannerType)
                        ? DimensionUtils.dpToPx(getContext(), 32)
                        : startMargin;
                // For example, with width 1080 px, closeSpace 96 px and endMargin 48 px, the image
                // view gets 936 px. A 600 x 300 image then scales by 1.56 to 936 x 468.
                final int imageViewWidth = width - closeSpace - endMargin;

                int newWidth = width_;
                int newHeight = height_;
                // A zero image width would make the scale divide by zero, so in that case the
                // reported width and height are used unchanged.
                if (width_ != 0) {
                    newWidth = imageViewWidth;
                    float scale = (float) newWidth / (float) width_;
                    newHeight = Math.round(height_ * scale);
                }

                imageViewLayoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
            }
            imageView.setLayoutParams(imageViewLayoutParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Setting the same instance again does nothing. For a new ad, the listener moves off the old
     * ad first, and the assets and helper are refreshed before bindView runs, so the new assets
     * are in place during binding.
     */
    public final void setAd(final NativeGenericAd ad) {
        if (this.ad != ad) {
            try {
                if (this.ad != null) {
                    this.ad.removeImageLoadingListener(imagesLoadedListener);
                }

                ad.addImageLoadingListener(imagesLoadedListener);
                this.ad = ad;
                adAssets = (NativeAdAssetsInternal) ad.getAdAssets();
                layoutHelper = new NativeAdLayoutHelper(adAssets);
                ((NativeAdViewBindable) ad).bindView(this);

                // When the helper reports an image, the title, body, icon and bottom entries are
                // hidden; otherwise each keeps its current visibility.
                final boolean nativeVideoViewIsPresent = layoutHelper.hasImage();

                int visibility;
                visibility = nativeVideoViewIsPresent
                        ? GONE
                        : titleView.getVisibility();
                titleView.setVisibility(visibility);

                visibility = nativeVideoViewIsPresent
                        ? GONE
                        : bodyView.getVisibility();
                bodyView.setVisibility(visibility);

                visibility = nativeVideoViewIsPresent
                        ? GONE
                        : iconView.getVisibility();
                iconView.setVisibility(visibility);

                visibility = nativeVideoViewIsPresent
                        ? GONE
                        : closeTextView.getVisibility();
                closeTextView.setVisibility(visibility);

                visibility = nativeVideoViewIsPresent
                        ? GONE
                        : actionTextView.getVisibility();
                actionTextView.setVisibility(visibility);

                // closeButton is shown only for the IMAGE type and closeTextView only for the TEXT
                // type. A missing close button or any other type hides both.
                boolean hasCloseImage = false;
                NativeCloseButton adCloseButton = adAssets.getCloseButton();
                if (adCloseButton != null) {
                    final NativeCloseButton.CloseButtonType closeButtonType = adCloseButton.getType();
                    hasCloseImage = closeButtonType == NativeCloseButton.CloseButtonType.IMAGE;
                }
                visibility = hasCloseImage ? VISIBLE : GONE;
                closeButton.setVisibility(visibility);

                boolean hasCloseText = false;
                if (adCloseButton != null) {
                    NativeCloseButton.CloseButtonType closeButtonType = adCloseButton.getType();
                    hasCloseText = closeButtonType == NativeCloseButton.CloseButtonType.TEXT;
                }
                visibility = hasCloseText ? VISIBLE : GONE;
                closeTextView.setVisibility(visibility);

                // Shown only after the steps above have run. If any step, including adBinder.bind,
                // throws NativeAdException, the catch hides it again.
                contentLayout.setVisibility(VISIBLE);

                adBinder.bind();

            } catch (final NativeAdException ignored) {
                // The ad that failed to bind is dropped, so the view stays unbound and the same ad
                // can be set again.
                ad.removeImageLoadingListener(imagesLoadedListener);
                this.ad = null;
                adAssets = null;
                layoutHelper = null;
                contentLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Takes effect on the next measure pass, since only onMeasure reads it and no relayout is
     * requested here.
     */
    public final void setPromoBannerType(final PromoBannerType promoBannerType) {
        this.promoBannerType = promoBannerType;
    }
}
