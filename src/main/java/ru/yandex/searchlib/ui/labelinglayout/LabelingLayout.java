/*
 * FrameLayout that shows a floating PopupWindow label for its single LabelInfoProviderView child.
 * A child of that kind receives infoAdapter when it is added, and the adapter's show, showAt,
 * setMaxText and hide calls drive PopupLabel. showAt sets the text, sizes the popup for the widest
 * expected text, and places it centred above the reported point, shifted by xOffset and yOffset.
 * hide starts a delayed fade that ends by dismissing the window, and a later show cancels that
 * fade. While the popup is shown, a ViewTreeObserver listener makes it follow its anchor on
 * scroll.
 */
package ru.yandex.searchlib.ui.labelinglayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.ext.R;

/**
 * Views implementing {@link LabelInfoProviderView} can be
 * put into the LabelingLayout, which provides them with means to inform it about their interaction
 * status (the position of an element, for example), which can be then used to display user visible
 * information, for example - in an external system popup-label
 */

public class LabelingLayout extends FrameLayout {
    /**
     * Each method does nothing while popupEnabled is false.
     */
    private final LabelInfoAdapter infoAdapter = new LabelInfoAdapter() {
        @Override
        public final void show() {
            if (popupEnabled) {
                // Cancelling a pending fade stops a label that is being hidden from disappearing
                // under a new touch.
                popupLabel.cancelFade();
                popupLabel.textView.setVisibility(VISIBLE);
            }
        }

        @Override
        public final void showAt(View anchorView, int x, int y, CharSequence text) {
            if (popupEnabled) {
                // The point is x, y relative to the anchor plus the offsets.
                int cumulativeX = x + xOffset;
                int cumulativeY = y + yOffset;
                popupLabel.textView.setText(text);
                // Measures when there is no max text or when sizeStale is false. measureTextView
                // sets the flag to true, and setMaxText or a text appearance change set it back to
                // false, so a true value means the stored popup size is current.
                if (popupLabel.maxText == null || !popupLabel.sizeStale) {
                    measureTextView();
                }
                // Centres the popup horizontally on the point and puts its bottom edge on it. With
                // x 40, xOffset 0 and width 60, popupX is 10; with y 0, yOffset -8 and height 30,
                // popupY is -38.
                int popupX = cumulativeX - popupLabel.getWidth() / 2;
                int popupY = cumulativeY - popupLabel.getHeight();
                // A popup that is already showing is only moved. Otherwise it is opened at the
                // measured size, and PopupLabel.showAt turns the anchor-relative coordinates into
                // screen ones.
                if (popupLabel.isShowing() && popupLabel.anchorView != null) {
                    popupLabel.updatePosition(popupX, popupY, popupLabel.getWidth(),
                            popupLabel.getHeight());
                } else {
                    popupLabel.setWidth(popupLabel.getWidth());
                    popupLabel.setHeight(popupLabel.getHeight());
                    popupLabel.showAt(anchorView, popupX, popupY);
                }
            }
        }

        @Override
        public final void setMaxText(CharSequence text) {
            if (popupEnabled) {
                // Text must not be null. An unchanged max text keeps the current size, while a new
                // one forces the next showAt to measure again.
                if (!text.equals(popupLabel.maxText)) {
                    popupLabel.maxText = text;
                    popupLabel.sizeStale = false;
                }
            }
        }

        @Override
        public final void hide() {
            if (popupEnabled) {
                // Passing true starts the delayed fade rather than hiding at once.
                popupLabel.setVisibleAnimated(true);
            }
        }
    };

    /**
     * Created in initAttributes during construction, so it is non-null for the whole life of the
     * layout.
     */
    PopupLabel popupLabel;
    /**
     * Pixel offsets added to every reported point; both default to zero.
     */
    int xOffset;
    int yOffset;
    boolean popupEnabled;
    /**
     * Set by the first provider child and never cleared, so a second provider is rejected even
     * after the first one is removed.
     */
    private boolean hasInfoProvider;

    public LabelingLayout(final Context context) {
        this(context, null);
    }

    public LabelingLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelingLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LabelingLayout(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Converts density-independent pixels using the display density; here it is only used for zero
     * defaults.
     */
    private static int dpToPx(final Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static int computeX(View anchorView, int x) {
        return anchorView.getLeft() + x;
    }

    static int computeY(View anchorView, int y) {
        return anchorView.getTop() + y;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchlibLabelingElementLayout, defStyleAttr, 0);
        try {
            xOffset = a.getDimensionPixelSize(R.styleable.SearchlibLabelingElementLayout_searchlib_labelXPositionDelta, dpToPx(context, 0));
            yOffset = a.getDimensionPixelSize(R.styleable.SearchlibLabelingElementLayout_searchlib_labelYPositionDelta, dpToPx(context, 0));
            // The popup is on unless the attribute turns it off.
            popupEnabled = a.getBoolean(R.styleable.SearchlibLabelingElementLayout_searchlib_popupEnabled, true);
        } finally {
            a.recycle();
        }

        // PopupLabel reads its own label styling from the same attributes and default style.
        popupLabel = new PopupLabel(this, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, final int index, final ViewGroup.LayoutParams params) {
        // Every addView overload of ViewGroup ends here, including children inflated from XML, so
        // this is the one place where a provider child can be caught.
        if (child instanceof LabelInfoProviderView) {
            LabelInfoProviderView providerView = (LabelInfoProviderView) child;
            if (hasInfoProvider) {
                throw new IllegalArgumentException("We already have a LabelInfoProviderView, can only have one");
            }
            hasInfoProvider = true;
            providerView.setLabelInfoAdapter(infoAdapter);
        }
        super.addView(child, index, params);
    }

    /**
     * Loads style parameters for underlying PopupLabel TextView.
     *
     * @param id A resource identifier of the style for the TextView.
     */
    public void setLabelTextAppearance(int id) {
        TextViewCompat.setTextAppearance(popupLabel.textView, id);
        // A new text appearance can change the text size, so the next showAt measures again.
        popupLabel.sizeStale = false;
    }

    public void setPopupLabelEnabled(boolean popupEnabled) {
        // Turning the popup off makes later adapter calls do nothing; a popup that is already
        // showing is not dismissed here.
        this.popupEnabled = popupEnabled;
    }

    private void measureTextView() {
        // Measures the label with the widest expected text and then restores the shown text, so
        // the popup keeps one size while the value changes.
        CharSequence shownText = popupLabel.textView.getText();
        CharSequence measuredText = popupLabel.maxText != null ? popupLabel.maxText : shownText;
        // Firstly measure widest possible text
        popupLabel.textView.setText(measuredText);
        // Zero specs are UNSPECIFIED, so the text view lays out at its natural size.
        popupLabel.textView.measure(0, 0);
        Layout layout = popupLabel.textView.getLayout();
        int textAndPaddingWidth = 0;
        int textAndPaddingHeight = 0;
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            final Drawable background = popupLabel.textView.getBackground();

            int textWidth = 0;
            for (int i = 0; i < lineCount; ++i) {
                // Line widths are fractional, and rounding up avoids a width one pixel short of
                // the text.
                textWidth = Math.max(textWidth, (int) Math.ceil(layout.getLineWidth(i)));
            }
            int compundDrawableMaxWidth = popupLabel.textView.getCompoundPaddingLeft() + popupLabel.textView.getCompoundPaddingRight();
            textAndPaddingWidth = Math.max(background != null ? background.getMinimumWidth() : 0,
                    compundDrawableMaxWidth + textWidth);

            // getLineTop(lineCount) is the bottom of the last line, which is the full text height.
            int compundDrawableMaxHeight = layout.getLineTop(lineCount)
                    + popupLabel.textView.getCompoundPaddingTop()
                    + popupLabel.textView.getCompoundPaddingBottom();
            textAndPaddingHeight = Math.max(background != null ? background.getMinimumHeight() : 0,
                    compundDrawableMaxHeight);
        } else {
            // Without a layout, the size measured by measure(0, 0) is used as it is.
            textAndPaddingWidth = popupLabel.textView.getMeasuredWidth();
            textAndPaddingHeight = popupLabel.textView.getMeasuredHeight();
        }
        popupLabel.setWidth(textAndPaddingWidth);
        popupLabel.setHeight(textAndPaddingHeight);
        popupLabel.textView.setText(shownText);
        // Marks the size as current for infoAdapter.showAt.
        popupLabel.sizeStale = true;
    }

    static class PopupLabel extends PopupWindow {
        /**
         * Delay before fading starts and length of the fade, both 500 ms. A hidden label stays
         * fully visible for half a second, then fades out over the next half second.
         */
        private static final long showDelayMillis = TimeUnit.MILLISECONDS.toMillis(500);
        private static final long fadeDurationMillis = TimeUnit.MILLISECONDS.toMillis(500);

        final TextView textView;
        /**
         * On any scroll in the anchor's view tree, applies the stored anchor-relative position
         * again; sizes of -1 keep the current width and height.
         */
        private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updatePosition(anchorX, anchorY, -1, -1);
            }
        };
        /**
         * Scratch buffer for getLocationOnScreen, reused for every update.
         */
        private final int[] location = new int[2];
        private final Animator.AnimatorListener fadeListener = new AnimatorListenerAdapter() {
            // Shared by every fade animator. An end call follows a cancel, so this flag lets
            // onAnimationEnd tell a cancelled fade from a finished one.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(final Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (!cancelled) {
                    // Only a fade that ran to completion hides and dismisses the window.
                    setVisibleAnimated(false);
                }
                cancelled = false;
                // Alpha is reset after every fade, so the next show starts fully opaque.
                textView.setAlpha(1.0f);
            }
        };
        /**
         * Widest expected text, used for sizing; it stays null until setMaxText is called.
         */
        CharSequence maxText;
        /**
         * Last anchor-relative position, reused by the scroll listener.
         */
        int anchorX;
        int anchorY;
        /**
         * True when the popup size has been measured for the current maxText and text appearance.
         */
        boolean sizeStale;
        /**
         * Non-null only between showAt and dismiss; updatePosition does nothing without it.
         */
        View anchorView;
        private Animator fadeAnimator;

        PopupLabel(ViewGroup rootView, AttributeSet attrs, int defStyleAttr) {
            Context ctx = rootView.getContext();
            // Inflated with the layout as parent only to get layout params; the view is not
            // attached there and becomes the popup's content.
            textView = (TextView) LayoutInflater.from(ctx).inflate(R.layout.searchlib_widget_text_view, rootView, false);

            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.SearchlibLabelingElementLayout, defStyleAttr, 0);
            try {
                if (a.hasValue(R.styleable.SearchlibLabelingElementLayout_searchlib_labelBackground)) {
                    ViewUtils.setViewBackground(textView, a.getDrawable(R.styleable.SearchlibLabelingElementLayout_searchlib_labelBackground));
                }
                // Text size defaults to 14 sp and is at least one pixel.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.SearchlibLabelingElementLayout_searchlib_labelTextSize, Math.max(
                        1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, ctx.getResources().getDisplayMetrics()))));
                textView.setTextColor(a.getColor(R.styleable.SearchlibLabelingElementLayout_searchlib_labelTextColor, Color.BLACK));
            } finally {
                a.recycle();
            }

            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setMaxLines(1);
            textView.setTypeface(Typeface.SANS_SERIF);
            // Stays hidden until the adapter's show makes it visible.
            textView.setVisibility(View.GONE);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Lets the label extend past the screen edges instead of being pushed back inside
            // them.
            setClippingEnabled(false);
            setAnimationStyle(android.R.style.Animation);
            setContentView(textView);
        }

        private Animator createFadeAnimator() {
            Animator animator = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0f);
            animator.addListener(fadeListener);
            return animator;
        }

        final void cancelFade() {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }
        }

        /**
         * x and y are relative to the anchor, and the anchor's screen location is added before the
         * window is updated.
         */
        final void updatePosition(int x, int y, int width, int height) {
            if (anchorView != null) {
                anchorX = x;
                anchorY = y;
                anchorView.getLocationOnScreen(location);
                super.update(x + location[0], y + location[1], width, height);
            }
        }

        final void showAt(View anchorView, int x, int y) {
            this.anchorView = anchorView;
            anchorX = x;
            anchorY = y;
            ViewTreeObserver treeObserver = this.anchorView.getViewTreeObserver();
            if (treeObserver != null) {
                // Removing the listener first keeps it from being registered twice when showAt
                // runs again.
                treeObserver.removeOnScrollChangedListener(scrollListener);
                treeObserver.addOnScrollChangedListener(scrollListener);
            }
            this.anchorView.getLocationOnScreen(location);
            x += location[0];
            y += location[1];
            // TOP|LEFT gravity makes the screen coordinates count from the top-left corner.
            super.showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, x, y);
        }

        /**
         * Passing true starts the fade unless one is already running, so repeated hides do not
         * restart it. A label released at 0 ms begins fading at 500 ms and is dismissed at 1000
         * ms, unless show cancels it first. Passing false hides and dismisses the label at once.
         */
        public final void setVisibleAnimated(boolean hide) {
            if (hide) {
                if (fadeAnimator == null || !fadeAnimator.isRunning()) {
                    fadeAnimator = createFadeAnimator();
                    fadeAnimator.setStartDelay(showDelayMillis);
                    fadeAnimator.setDuration(fadeDurationMillis);
                    fadeAnimator.start();
                }
            } else {
                cancelFade();
                textView.setVisibility(View.INVISIBLE);
                dismiss();
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Detaches the scroll listener and forgets the anchor, so a later showAt goes through
            // a full show.
            if (anchorView != null) {
                ViewTreeObserver treeObserver = anchorView.getViewTreeObserver();
                if (treeObserver != null) {
                    treeObserver.removeOnScrollChangedListener(scrollListener);
                }
                anchorView = null;
            }
        }
    }
}
