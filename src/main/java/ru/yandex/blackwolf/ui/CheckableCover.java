/*
 * Text view that draws a check-mark drawable over its text and holds a checked state that feeds
 * its drawable state, so the mark can change its look when checked. The mark is placed from the
 * view's gravity and padding on every draw. The checked state lives in a lazily created
 * CheckableHelper, reached through the CheckabilityHost interface. A click toggles the state
 * before the normal click handling runs.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.widgets.UiResources.StyleableResources;

public class CheckableCover extends AppCompatTextView implements CheckabilityHost {

    /**
     * Merged into the drawable state whenever isChecked is true.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private Drawable checkMarkDrawable;

    /**
     * Last resource id loaded, used to skip reloading the same id.
     */
    private int checkMarkResId;

    private CheckableHelper checkability;

    public CheckableCover(Context context) {
        this(context, null);
    }

    public CheckableCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.CheckableCover, defStyle, 0);

        Drawable d = a.getDrawable(StyleableResources.CheckableCover_checkableCoverCheckMark);
        if (d != null) {
            setCheckMarkDrawable(d);
        }
        // Both XML attributes are optional; unchecked is the default.
        setChecked(a.getBoolean(StyleableResources.CheckableCover_checkableCoverChecked, false));

        a.recycle();
    }

    /**
     * Top coordinate of the mark. With height 100, mark 20 and bottom padding 4, centered gives
     * (100-20)/2-4 = 36 and bottom gives 76. Top uses the top padding, and any other vertical
     * gravity gives 0.
     */
    private int getVerticalOffset(int drawableHeight) {
        int vgravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int pb = getPaddingBottom();
        switch (vgravity) {
            case Gravity.CENTER_VERTICAL:
                return (getHeight() - drawableHeight) / 2 - pb;
            case Gravity.TOP:
                return getPaddingTop();
            case Gravity.BOTTOM:
                return getHeight() - drawableHeight - pb;
        }

        return 0;
    }

    /**
     * Left coordinate, worked out the same way as the vertical one. With width 200, mark 40 and
     * right padding 10, centered gives 70 and right-aligned gives 150. LEFT uses the left padding,
     * and anything else gives 0.
     */
    private int getHorizontalOffset(int drawableWidth) {
        int hgravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        int pr = getPaddingRight();
        switch (hgravity) {
            case Gravity.CENTER_HORIZONTAL:
                return (getWidth() - drawableWidth) / 2 - pr;
            case Gravity.LEFT:
                return getPaddingLeft();
            case Gravity.RIGHT:
                return getWidth() - drawableWidth - pr;
        }

        return 0;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (checkMarkDrawable != null) {
            // The mark follows the view's current states, such as checked or pressed, and the
            // invalidate redraws it.
            int[] myDrawableState = getDrawableState();

            checkMarkDrawable.setState(myDrawableState);

            invalidate();
        }
    }

    public Drawable getCheckMarkDrawable() {
        return checkMarkDrawable;
    }

    @Override
    public CheckableHelper getCheckabilityFeature() {
        // Created on first use, so it exists even when called during construction.
        if (checkability == null) {
            checkability = new CheckableHelper(this);
        }
        return checkability;
    }

    @Override
    public boolean isChecked() {
        return getCheckabilityFeature().isCheckedState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that merging state_checked fits into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Drawable checkMark = checkMarkDrawable;
        if (checkMark != null) {
            // The mark is drawn at its intrinsic size and is not scaled to the view.
            final int height = checkMark.getIntrinsicHeight();

            final int width = checkMark.getIntrinsicWidth();

            int y = getVerticalOffset(height);
            int x = getHorizontalOffset(width);

            checkMark.setBounds(x, y, x + width, y + height);
            checkMark.draw(canvas);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public boolean post(Runnable action) {
        return false;
    }

    public void setCheckMarkDrawable(int resId) {
        // Id 0 clears the mark; repeating the current non-zero id is ignored.
        if (resId != 0 && resId == checkMarkResId) {
            return;
        }

        checkMarkResId = resId;

        Drawable d = null;
        if (checkMarkResId != 0) {
            d = UiTools.loadDrawable(getContext(), checkMarkResId);
        }

        setCheckMarkDrawable(d);
    }

    public void setCheckMarkDrawable(Drawable d) {
        // The old mark is detached so it no longer schedules or invalidates through this view.
        if (checkMarkDrawable != null) {
            checkMarkDrawable.setCallback(null);
            unscheduleDrawable(checkMarkDrawable);
        }

        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            // The minimum height is taken while the mark is in its checked state; then the view's
            // real state is applied.
            d.setState(CHECKED_STATE_SET);
            setMinHeight(d.getIntrinsicHeight());

            d.setState(getDrawableState());
        }

        checkMarkDrawable = d;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state, which reruns onCreateDrawableState.
        if (getCheckabilityFeature().isCheckedState() != checked) {
            getCheckabilityFeature().setCheckedState(checked);
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        // The state change goes straight to the helper, without the comparison and refresh that
        // setChecked does.
        getCheckabilityFeature().toggleState();
    }
}
