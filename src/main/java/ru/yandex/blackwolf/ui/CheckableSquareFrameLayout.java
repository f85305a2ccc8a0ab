/*
 * Checkable frame layout that can fix its height from its width by a set aspect ratio. With a
 * ratio of 0 it measures like a plain frame layout. The checked state, and its slot in the
 * drawable state, go through a lazily created CheckableHelper.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CheckableSquareFrameLayout extends FrameLayout implements CheckabilityHost {

    private CheckableHelper checkability;
    /**
     * Width divided by height; 0 means no forced shape.
     */
    private float aspectRatio = 0f;

    public CheckableSquareFrameLayout(Context context) {
        super(context);
    }

    public CheckableSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableSquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CheckableHelper getCheckabilityFeature() {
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
        // One spare slot is reserved for the helper's state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        return getCheckabilityFeature().onCreateDrawableState(drawableState);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 300 with ratio 1.5 gives exactly 300 by 200, and ratio 1 gives a square. The mode
        // of the parent's width spec is replaced by EXACTLY.
        if (aspectRatio != 0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (((float) width) / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        // Requests a new layout only when the ratio actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            this.requestLayout();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        getCheckabilityFeature().setCheckedState(checked);
    }

    @Override
    public void toggle() {
        getCheckabilityFeature().toggleState();
    }
}
