/*
 * Draws a divider drawable below every child currently attached to a RecyclerView. Each divider
 * spans the list between its left and right padding and is as tall as the drawable's intrinsic
 * height.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UiTools;

/**
 * Simple divider.
 * Height is defined by divider drawable.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(final Context context, int dividerResId) {
        // Fails at construction if the resource does not resolve to a drawable, rather than on the
        // first draw.
        this.divider = Preconditions2.checkNotNull(UiTools.getDrawable(context, dividerResId));
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts just below the child's bottom margin; it is drawn in onDrawOver, so it paints
            // over content, and no space is reserved for it here.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
