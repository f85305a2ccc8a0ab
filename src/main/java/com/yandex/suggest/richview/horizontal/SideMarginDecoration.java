/*
 * Gives every item equal left and right offsets from one margin value. A new value set through
 * setMargin shows only after the list's item decorations are invalidated.
 */
package com.yandex.suggest.richview.horizontal;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SideMarginDecoration extends RecyclerView.ItemDecoration
{
    private int margin;

    public void setMargin(final int margin)
    {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state)
    {
        outRect.right = margin;
        outRect.left = margin;
    }
}
