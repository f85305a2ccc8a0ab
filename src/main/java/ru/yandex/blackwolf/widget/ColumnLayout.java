package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import ru.yandex.blackwolf.ui.ListSelectionHolder;

/**
 * Horizontal row of equally sized tile flippers.
 *
 */
public class ColumnLayout extends LinearLayout implements RowBuilder.LayoutParamsProvider, TileRowView {

    private RowBuilder builder;

    public ColumnLayout(Context context, int columns) {
        super(context);
        init(columns);
    }

    private void init(int columns) {
        setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum stores the column count, and getColumnCount reads it back.
        setWeightSum(columns);

        setShowDividers(SHOW_DIVIDER_MIDDLE);

        builder = new RowBuilder(getContext(), this);
    }

    @Override
    public ViewGroup.LayoutParams getChildLayoutParams(int position) {
        // Zero width with weight 1 splits the width equally across the columns.
        return new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f);
    }

    /**
     * This method adds tile specified by position in adapter to a specified flipper in given row.
     */
    @Override
    public View getTileView(int positionInAdapter, int positionInRow) {

        return builder.getView(this, positionInAdapter, positionInRow);
    }

    /**
     * This method resets flippers, starting from fromX and up to columns number
     * If fromX==0 we reset the whole row
     */
    @Override
    public void clearTilesFrom(int fromX) {
        // Resets flippers from fromX up to the column count to the placeholder at index 0.
        int columns = getColumnCount();
        builder.fillFlippers(this, columns, fromX);
    }

    public int getColumnCount() {
        return (int) getWeightSum();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Make sure, that all flippers are having the same width and height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is made square, its side being the total width divided by the columns; e.g.
        // 600 px over 3 columns gives 200 x 200. Any remainder is unused.
        int actualWidth = width / getColumnCount();

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            child.setLayoutParams(new LinearLayout.LayoutParams(actualWidth, actualWidth));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        builder.setAdapter(adapter);
    }

    @Override
    public void setChecker(ListSelectionHolder checker) {
        builder.setChecker(checker);
    }

    public void setDividerWidth(int width) {
        setDividerDrawable(new SizedColorDrawable(width, width));
    }
}
