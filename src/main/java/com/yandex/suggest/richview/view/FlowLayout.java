/*
 * Arranges child views left to right in rows, wrapping to a new row when the next child would pass
 * the available width, and hides children that fall beyond maxLines or have no size. onMeasure and
 * onLayout run the same row-filling walk over the children, one to total the needed width and
 * height and the other to place each child, so their rules must stay in step. Spacing, maxLines
 * and the scrollable flag are fields read during each pass. Subclasses set them, and the setters
 * do not request a new layout.
 */
package com.yandex.suggest.richview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    /**
     * When true, onMeasure treats the width as UNSPECIFIED, so rows wrap only at Integer.MAX_VALUE
     * minus the paddings.
     */
    protected boolean scrollable = false;
    /**
     * Values below 1 make both passes give up early, so every child is collapsed and the measured
     * width resolves from 0.
     */
    protected int maxLines = 1;
    protected int horizontalSpacing = 0;
    protected int verticalSpacing = 0;
    /**
     * FlowLayout only stores this value; WordSuggestView applies it as the left and right padding
     * of its item views.
     */
    protected int itemHorizontalPadding = 0;

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps a measure mode to the width limit used for wrapping; UNSPECIFIED gives
     * Integer.MAX_VALUE, meaning in effect no limit.
     */
    @SuppressLint("SwitchIntDef")
    private int chooseSize(int mode, int size) {
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.UNSPECIFIED:
            default:
                return Integer.MAX_VALUE;
        }
    }

    // Children collapsed to an empty rectangle are not drawn.
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return child.getWidth() > 0 && child.getHeight() > 0 && super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Plain LayoutParams without margins are used, which matches onLayout placing children only by
     * spacing and padding.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new ViewGroup.LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new ViewGroup.LayoutParams(lp);
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getItemHorizontalPadding() {
        return itemHorizontalPadding;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * Places children from the measured sizes, but wraps against the width actually assigned here,
     * not the width assumed in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();

        final int availableWidth = right - left - (this.getPaddingRight() + paddingLeft);
        final boolean widthOverflow = availableWidth <= 0;
        // With no room or no allowed lines, every child is laid out as an empty rectangle, which
        // drawChild then skips.
        if (widthOverflow || maxLines < 1) {
            final int childCount = this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                this.getChildAt(i).layout(0, 0, 0, 0);
            }
            return;
        }

        int currentTop = paddingTop;
        // Width used in the current row, measured from the left padding.
        int currentLeft = 0;
        int rowHeight = 0;
        int modificationHint;
        int lineNumber = 1;
        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // Once a wrap has pushed lineNumber past maxLines, every remaining child is collapsed.
            boolean needBreak = lineNumber > maxLines;
            if (needBreak == true) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // Zero-sized children are skipped without adding spacing, matching onMeasure.
            if (childWidth == 0 || childHeight == 0) {
                child.layout(0, 0, 0, 0);
                continue;
            }

            // The first child of a row is clipped to the row width; a 150px child in a 100px row
            // is laid out 100px wide.
            if (currentLeft == 0) {
                modificationHint = Math.min(childWidth, availableWidth);
                child.layout(paddingLeft, currentTop, paddingLeft + modificationHint, currentTop + childHeight);
                currentLeft = modificationHint;
                rowHeight = childHeight;
            } else {
                // With availableWidth 100 and spacing 8, children of 40 and 50 share a row
                // (40+8+50=98), and a further 30 would need 136 and wraps.
                final int itemWidth = currentLeft + horizontalSpacing + childWidth;
                if (itemWidth <= availableWidth) {
                    child.layout(currentLeft + horizontalSpacing + paddingLeft, currentTop, itemWidth+paddingLeft, currentTop + childHeight);
                    currentLeft = itemWidth;
                    rowHeight = Math.max(childHeight, rowHeight);
                } else {
                    lineNumber++;
                    // maxLines is at least 1 here because of the early return, so this only checks
                    // whether the new row is allowed.
                    needBreak = lineNumber > maxLines && maxLines != 0;
                    if (needBreak == true) {
                        child.layout(0, 0, 0, 0);
                        continue;
                    }
                    // The next row starts below the tallest child of the previous row plus the
                    // vertical spacing.
                    currentTop += rowHeight + verticalSpacing;
                    modificationHint = Math.min(childWidth, availableWidth);
                    child.layout(paddingLeft, currentTop, paddingLeft + modificationHint, currentTop + childHeight);
                    currentLeft = modificationHint;
                    rowHeight = childHeight;
                }
            }
        }
    }

    /**
     * Sums the row widths and heights with the same wrapping rules as onLayout, then lets
     * resolveSizeAndState fit the result to the parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without lines only verticalSpacing is requested as height; children are not measured at
        // all.
        if (maxLines < 1) {
            final int width = this.resolveSizeAndState(0, widthMeasureSpec, 0);
            final int height = this.resolveSizeAndState(verticalSpacing, heightMeasureSpec, 0);
            this.setMeasuredDimension(width, height);
            return;
        }
        final int horizontalPaddings = getPaddingLeft() + getPaddingRight();
        final int verticalPaddings = getPaddingTop() + getPaddingBottom();

        // A scrollable layout is not limited by the parent's width.
        final int widthMode = scrollable == true ? MeasureSpec.UNSPECIFIED : MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Paddings are subtracted so that wrapping compares against the content width, as onLayout
        // does.
        final int availableWidth = chooseSize(widthMode, widthSize) - horizontalPaddings;
        final boolean widthOverflow = availableWidth <= 0;

        // When the padding leaves no content width, the size comes from the specs or the paddings
        // alone and no child is measured.
        if (widthOverflow) {
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int width = scrollable == true ? Integer.MAX_VALUE : (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) ? widthSize : horizontalPaddings;
            final int height = (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) ? heightSize : verticalPaddings;
            this.setMeasuredDimension(this.resolveSizeAndState(width, widthMeasureSpec, 0), this.resolveSizeAndState(height, heightMeasureSpec, 0));
            return;
        }
        int rowWidth = 0;
        int rowHeight = 0;
        int dimensH = 0;
        int dimensW = 0;
        int lineNumber = 1;

        final int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            // Children get the parent's original specs, so even when scrollable the parent's width
            // still bounds each child's size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // Zero-sized children take no room and add no spacing; onLayout collapses them too, and
            // drawChild skips them.
            if (childWidth == 0 || childHeight == 0) {
                continue;
            }
            // rowWidth 0 marks an empty row, so the first child adds no horizontal spacing.
            if (rowWidth == 0) {
                rowWidth = Math.min(childWidth, availableWidth);
                rowHeight = childHeight;
            } else {
                final int itemWidth = rowWidth + horizontalSpacing + childWidth;
                if (itemWidth <= availableWidth) {
                    rowWidth = itemWidth;
                    rowHeight = Math.max(childHeight, rowHeight);
                } else {
                    // A full row is committed; for rows 20 and 30 high with spacing 4, dimensH
                    // becomes 20 and then 20+4+30=54.
                    dimensW = Math.max(rowWidth, dimensW);
                    dimensH += rowHeight + (dimensH > 0 ? verticalSpacing : 0);
                    lineNumber++;
                    // The rejected child's row is discarded by zeroing it, so the check after the
                    // loop does not count it.
                    if (lineNumber > maxLines && maxLines != 0) {
                        rowHeight = rowWidth = 0;
                        break;
                    }
                    rowWidth = Math.min(childWidth, availableWidth);
                    rowHeight = childHeight;
                }
            }
        }
        // Commits the last row, which the loop never closes itself.
        if (rowWidth > 0 && rowHeight > 0) {
            dimensW = Math.max(rowWidth, dimensW);
            dimensH += rowHeight + (dimensH > 0 ? verticalSpacing : 0);
        }
        // Paddings are added back around the content; with no children the height request is
        // verticalSpacing instead of the vertical paddings.
        this.setMeasuredDimension(resolveSizeAndState(dimensW + horizontalPaddings, widthMeasureSpec, 0), resolveSizeAndState(dimensH + (childCount > 0 ? verticalPaddings : verticalSpacing), heightMeasureSpec, 0));
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setItemHorizontalPadding(int itemHorizontalPadding) {
        this.itemHorizontalPadding = itemHorizontalPadding;
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
        }
    }

    public void setScrollable(boolean scrollable) {
        if (this.scrollable != scrollable) {
            this.scrollable = scrollable;
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
