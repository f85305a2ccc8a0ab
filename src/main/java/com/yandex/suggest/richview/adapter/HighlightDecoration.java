/*
 * Paints a filled background behind suggest rows whose text has a color in a Bundle, and does so
 * before the rows themselves are drawn. The Bundle maps each holder's getText() value to a color
 * int. Rows with no entry get 0 from getInt and stay unpainted.
 */
package com.yandex.suggest.richview.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HighlightDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Bundle highlights;

    public HighlightDecoration(Bundle bundle) {
        this.highlights = bundle;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        final int count = parent.getChildCount();
        // Starting from the paint's current color, setColor runs only when the color changes, so
        // two rows in a row with the same color cost one call.
        int lastColor = paint.getColor();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Positions below zero are skipped, such as a view that has no adapter position while
            // it is being removed. Group title rows of type -1 are skipped too.
            if (position < 0 || adapter.getItemViewType(position) == -1) {
                continue;
            }
            final SuggestViewHolder itemHolder = (SuggestViewHolder) parent.getChildViewHolder(view);
            int color = this.highlights.getInt(itemHolder.getText());
            if (color != 0) {
                if (lastColor != color) {
                    paint.setColor(color);
                    lastColor = color;
                }
                c.drawRect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), paint);
            }
        }
    }
}
