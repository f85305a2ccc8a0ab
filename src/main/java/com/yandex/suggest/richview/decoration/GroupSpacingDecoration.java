/*
 * Sets a bottom offset (a top offset in reverse layout) for each item of a linear RecyclerView,
 * chosen from the view types of the item and its adapter neighbours. An item of type -1 gets
 * groupSpacing. An item whose next neighbour is type -1 or past the end gets groupSpacing only if
 * its previous neighbour exists and is not type -1. A type-0 item followed by a non -1 item gets
 * firstItemSpacing. Any other item gets none.
 */
package com.yandex.suggest.richview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Устанавливает отступ между группами отдельно взятых ячеек
 */
public class GroupSpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int groupSpacing;
    private final int firstItemSpacing;
    private final boolean reverseLayout;
    private final int offsetSign;

    public GroupSpacingDecoration(final LinearLayoutManager layoutManager, final int groupSpacing,
                                  final int firstItemSpacing) {
        this.groupSpacing = groupSpacing;
        this.firstItemSpacing = firstItemSpacing;
        // Read once here, so a later change to the layout manager's reverse flag is not reflected
        // in the offsets.
        this.reverseLayout = layoutManager.getReverseLayout();
        this.offsetSign = reverseLayout ? -1 : 1;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        final int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }

        int offset = 0;
        final int maxValidAdapterPosition = itemCount - 1;
        final int adapterPosition = parent.getChildAdapterPosition(view);

        // A list with only one item, or a view with no adapter position, gets no offset.
        if (adapterPosition < 0 || maxValidAdapterPosition <= 0) {
            return;
        }

        final int prev = adapterPosition - 1;
        // Positions outside the adapter count as type -1, so the first item always sees prevType
        // -1 and the last always sees nextType -1.
        final int prevType = 0 <= prev && prev <= maxValidAdapterPosition ? adapter.getItemViewType(prev) : -1;
        final int curType = adapter.getItemViewType(adapterPosition);

        // Example with types [0, 2, 2, -1, 2]: position 0 gets firstItemSpacing, 1 gets nothing, 2
        // gets groupSpacing (next is -1), 3 gets groupSpacing (it is -1), and 4 gets nothing (prev
        // is -1 and it is not 0).
        if (curType == -1) {
            offset = groupSpacing;
        } else if (prevType == -1 && curType != 0) {
            // no offset
        } else {
            final int next = adapterPosition + 1;
            final int nextType = 0 <= next && next <= maxValidAdapterPosition ? adapter.getItemViewType(next) : -1;
            if (nextType == -1) {
                if (prevType != -1) {
                    offset = groupSpacing;
                }
            } else {
                // curType != -1
                if (curType == 0) {
                    offset = firstItemSpacing;
                }
            }
        }

        // A zero or negative offset leaves outRect as super.getItemOffsets left it, which is all
        // zeros.
        if (offset > 0) {
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = reverseLayout ? offset : 0;
            outRect.bottom = reverseLayout ? 0 : offset;
        }
    }
}
