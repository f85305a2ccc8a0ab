/*
 * Wraps an inflated single-line EditText and an optional clear ImageButton into a row with a
 * right-aligned validity check icon, and places an error TextView beneath it. onFinishInflate
 * takes the first child as the edit text and the second, if any, as the clear button, removes
 * both, rebuilds the hierarchy, and records the edit text's original key listener, input type and
 * paddings. Those recorded paddings drive the right-padding animation and the error text's
 * alignment, so onFinishInflate must run before reset. reset clears the background tint, animates
 * the right padding back to its default, hides the icon and empties the error text.
 */
package com.yandex.pass.internal.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.yandex.pass.R;

/**
 * Input field view with a validity icon and an error text below the edit text.
 * errorText and editText appear with same paddings.
 */
public class InputFieldView extends LinearLayout {

    /**
     * The decelerating curve is used when the padding or translation grows, the accelerating one
     * when it shrinks.
     */
    public final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * Original key listener and input type of the edit text, captured in onFinishInflate.
     */
    public KeyListener keyListener;
    public int inputType;
    public int paddingLeft;
    public int paddingTop;
    public int paddingBottom;
    public int paddingRight;
    /**
     * Right padding that leaves room for the clear button, or the original right padding when
     * there is none; reset animates back to it.
     */
    public int paddingWithIcon;
    /**
     * Right padding that also leaves room for the validity icon.
     */
    public int endPadding;

    public final int invalidColor;
    public final int validityIconSize;
    public final int validitySafeZone;
    public final int iconButtonSize;
    public final int iconButtonSafeZone;
    public final int animationDuration;

    public final AppCompatImageView validityIcon;
    public final AppCompatTextView errorText;
    public EditText editText;
    public ImageButton clearButton;

    public InputFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputFieldView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        setOrientation(VERTICAL);
        Resources resources = getResources();

        invalidColor = ContextCompat.getColor(getContext(), R.color.passport_invalid_registration_field);
        validityIconSize = resources.getDimensionPixelSize(R.dimen.passport_input_field_icon_validity_size);
        validitySafeZone = resources.getDimensionPixelSize(R.dimen.passport_input_field_icon_validity_safe_zone);
        iconButtonSize = resources.getDimensionPixelSize(R.dimen.passport_input_field_icon_button_size);
        iconButtonSafeZone = resources.getDimensionPixelSize(R.dimen.passport_input_field_icon_button_safe_zone);
        // Platform medium animation time, used for the padding animation and the clear button
        // slide.
        animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime);

        // The themed wrapper gives the error text the error widget style, and its text appearance
        // is set separately after that.
        errorText = new AppCompatTextView(new ContextThemeWrapper(context, R.style.Passport_Widget_TextView_Error), null, 0);
        errorText.setId(R.id.text_error);
        errorText.setIncludeFontPadding(false);
        TextViewCompat.setTextAppearance(errorText, R.style.Passport_TextAppearance_Regular_Small);

        validityIcon = new AppCompatImageView(context);
        validityIcon.setId(R.id.image_validity);
        validityIcon.setImageResource(R.drawable.passport_ic_check_success);
        validityIcon.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden at first; hideValidityIcon does nothing while the icon is not visible.
        validityIcon.setVisibility(GONE);
    }

    @TargetApi(17)
    private RelativeLayout.LayoutParams createValidityIconParams(int width) {
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width, width);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= 17) {
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        iconParams.rightMargin = paddingRight;

        return iconParams;
    }

    private void animatePadding(int oldValue, int newValue) {
        // Equal values start no animator.
        if (oldValue == newValue) {
            return;
        }

        editText.clearAnimation();

        TimeInterpolator interpolator;
        if (oldValue < newValue) {
            interpolator = decelerateInterpolator;
        } else {
            interpolator = accelerateInterpolator;
        }

        // Each frame sets only the right padding and restores the other three from the recorded
        // originals.
        ValueAnimator animator = ValueAnimator.ofInt(oldValue, newValue);
        animator.setDuration(animationDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this::onPaddingAnimated);
        animator.start();
    }

    private void onPaddingAnimated(ValueAnimator animator) {
        editText.setPadding(paddingLeft, paddingTop, (Integer) animator.getAnimatedValue(), paddingBottom);
    }

    private void animatePaddingToDefault() {
        animatePadding(editText.getPaddingRight(), paddingWithIcon);
    }

    private void hideValidityIcon() {
        if (validityIcon.getVisibility() != VISIBLE) {
            return;
        }

        validityIcon.clearAnimation();
        Animation out = AnimationUtils.makeOutAnimation(getContext(), true);
        validityIcon.setAnimation(out);
        validityIcon.setVisibility(GONE);

        if (clearButton != null) {
            clearButton.setTranslationX(clearButton.getTranslationX());
            // Slides the clear button back to zero horizontal offset while the icon leaves.
            clearButton.animate()
                    .translationX(0)
                    .setDuration(animationDuration)
                    .setInterpolator(accelerateInterpolator)
                    .start();
        }
    }

    public void reset() {
        Drawable background = editText.getBackground();
        background.clearColorFilter();
        animatePaddingToDefault();
        hideValidityIcon();
        errorText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout's children must be an EditText followed by an optional ImageButton; with one
        // child, getChildAt(1) returns null and the field has no clear button.
        editText = (EditText) getChildAt(0);
        clearButton = (ImageButton) getChildAt(1);
        // Both children are detached first, since a view can have only one parent when it is
        // re-added to the container.
        removeAllViews();

        RelativeLayout editTextContainer = new RelativeLayout(getContext());
        addView(editTextContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editTextContainer.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        keyListener = editText.getKeyListener();
        inputType = editText.getInputType();
        paddingLeft = editText.getPaddingLeft();
        paddingTop = editText.getPaddingTop();
        paddingBottom = editText.getPaddingBottom();
        paddingRight = editText.getPaddingRight();

        // For example, with right padding 16, a 48 px button, a button safe zone of 8 and a 24 px
        // icon, paddingWithIcon is 72 and endPadding is 96. Without a button and with a validity
        // safe zone of 8, they are 16 and 48.
        paddingWithIcon = paddingRight;
        if (clearButton != null) {
            paddingWithIcon += iconButtonSize + iconButtonSafeZone;
        }

        endPadding = paddingRight + validityIconSize + (
                clearButton != null ?
                        iconButtonSize + iconButtonSafeZone :
                        validitySafeZone);

        editText.setMaxLines(1);

        LinearLayout.LayoutParams errorTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(errorText, errorTextParams);

        // The icon is added before the clear button, so the button draws on top where they
        // overlap.
        editTextContainer.addView(validityIcon, createValidityIconParams(validityIconSize));

        if (clearButton != null) {
            // Borderless touch feedback on Lollipop and later, bounded selectable background
            // before.
            final int attr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? android.R.attr.selectableItemBackgroundBorderless
                    : android.R.attr.selectableItemBackground;

            TypedValue touchFeedbackValue = new TypedValue();
            getContext().getTheme().resolveAttribute(attr, touchFeedbackValue, true);
            clearButton.setBackgroundResource(touchFeedbackValue.resourceId);
            clearButton.setScaleType(ImageView.ScaleType.CENTER);
            editTextContainer.addView(clearButton, createValidityIconParams(iconButtonSize));
        }

        // The error text gets the edit text's horizontal padding, so both start at the same x.
        errorText.setPadding(paddingLeft, 0, paddingRight, 0);
        // The field itself gets only top padding, because the inner views carry the horizontal
        // padding.
        setPadding(0, (int) getResources().getDimension(R.dimen.passport_input_field_top_padding), 0, 0);
    }
}
