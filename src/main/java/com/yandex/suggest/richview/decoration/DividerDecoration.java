/*
 * Draws one inflated divider view over a linear RecyclerView, below each visible child where both
 * the child's adapter item and its neighbour in layout direction have a view type other than -1.
 * The divider is inflated once in the constructor. On every draw pass it is measured again to the
 * parent's width, then drawn once per qualifying child by translating the canvas to that child's
 * bottom edge. With groupEdgesOnly set, a divider is drawn only where the current or the next item
 * has view type 0.
 */
package com.yandex.suggest.richview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.richview.R;

public final class DividerDecoration extends RecyclerView.ItemDecoration
{
    private View dividerView;
    private final LinearLayoutManager layoutManager;
    private final boolean groupEdgesOnly;

    public DividerDecoration(final Context context, final RecyclerView recyclerView,
                              final LinearLayoutManager layoutManager,
                              final boolean groupEdgesOnly)
    {
        this.layoutManager = layoutManager;
        this.groupEdgesOnly = groupEdgesOnly;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the RecyclerView as root with attachToRoot false gives the view layout params
        // without adding it to the list, so RecyclerView never lays it out and layoutDivider must
        // measure it by hand.
        this.dividerView = inflater.inflate(R.layout.suggest_richview_divider_view,
                        recyclerView, false);

        dividerView.getMeasuredWidthAndState();
    }

    /**
     * Устанавливает размер divider'а
     */
    private void layoutDivider(final View divider, final ViewGroup parent)
    {
        // A view inflated without params gets match-parent width and wrap-content height, so the
        // getChildMeasureSpec calls below never read null params.
        if (divider.getLayoutParams() == null) {
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets a wrap-content divider take its own natural height however tall the
        // list is.
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // The parent's horizontal padding is subtracted, so a match-parent divider in a 400 px
        // parent with 16 px padding on each side measures exactly 368 px wide.
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        parent.getPaddingLeft() + parent.getPaddingRight(),
                        divider.getLayoutParams().width);
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        parent.getPaddingTop() + parent.getPaddingBottom(),
                        divider.getLayoutParams().height);

        divider.measure(childWidthSpec, childHeightSpec);
        // Laid out at the origin because the draw loop moves it with canvas translation rather
        // than by laying it out again.
        divider.layout(0, 0, divider.getMeasuredWidth(), divider.getMeasuredHeight());
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        if (childCount < 2) {
            // единственная строка не раздлеяется
            return;
        }
        layoutDivider(dividerView, parent);

        final int lastItemIndex = childCount - 1;
        // In reverse layout the item drawn below a child has the previous adapter position, so the
        // neighbour is looked up at -1 instead of +1.
        final int directionShift = layoutManager.getReverseLayout() ? -1 : 1;

        for (int i = 0; i <= lastItemIndex; i++) {
            final View curView = parent.getChildAt(i);
            final int curAdapterPosition = parent.getChildAdapterPosition(curView);
            final RecyclerView.Adapter adapter = parent.getAdapter();
            // Children that are being removed report NO_POSITION (-1) and are skipped, as are
            // positions past the current item count.
            if (curAdapterPosition >= adapter.getItemCount() || curAdapterPosition < 0) {
                continue;
            }
            final int curType = adapter.getItemViewType(curAdapterPosition);
            if (curType == -1) {
                continue;
            }
            final int nextAdapterPosition = curAdapterPosition + directionShift;
            // The last item in layout direction has no neighbour, so no divider is drawn under it.
            if (nextAdapterPosition >= adapter.getItemCount() || nextAdapterPosition < 0) {
                continue;
            }
            final int nextType = adapter.getItemViewType(nextAdapterPosition);
            if (nextType == -1) {
                continue;
            }
            // With groupEdgesOnly, two adjacent items of types 2 and 3 get no divider, while types
            // 0 and 3 do.
            if (groupEdgesOnly && nextType != 0 && curType != 0) {
                continue;
            }

            c.save();
            // Adding translationY keeps the divider attached to a child that is moving during an
            // item animation.
            c.translate(0, curView.getBottom() + curView.getTranslationY());
            dividerView.draw(c);
            // Restoring after each draw stops the translations from adding up across the loop.
            c.restore();
        }
    }
}
