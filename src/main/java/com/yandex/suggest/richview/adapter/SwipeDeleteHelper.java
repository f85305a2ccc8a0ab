/*
 * Adds swipe-left deletion to a RecyclerView whose adapter is a SuggestAdapter. The adapter must
 * already be set when the helper is built, because the constructor casts it. setFlags attaches the
 * ItemTouchHelper when flag 1 is present and detaches it otherwise, then pushes the flags to the
 * adapter so rows rebind with them. A swipe is allowed only on single suggest rows whose bound
 * flags include flag 1, and a finished swipe asks that row to delete itself. While a row is being
 * swiped, a red area with a delete label is drawn in the space it uncovers.
 */
package com.yandex.suggest.richview.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.log.FlagUtils;
import com.yandex.suggest.richview.R;

public final class SwipeDeleteHelper {
    private final SuggestAdapter adapter;
    private final ItemTouchHelper touchHelper;

    private final RecyclerView recyclerView;

    public SwipeDeleteHelper(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.adapter = (SuggestAdapter) recyclerView.getAdapter();
        this.touchHelper = new ItemTouchHelper(new DeleteCallback(context, adapter));
    }

    public void setFlags(int flags) {
        // Equal values skip reattaching the touch helper.
        if (flags != adapter.getDeleteMethods()) {
            boolean canDelete = FlagUtils.hasFlag(flags, 1);
            // Attaching to null detaches the touch helper from any list it was attached to.
            touchHelper.attachToRecyclerView(canDelete ? recyclerView : null);
            adapter.setDeleteMethods(flags);
        }
    }

    private static class DeleteCallback extends ItemTouchHelper.SimpleCallback {
        private final SuggestAdapter adapter;

        private final Drawable background;
        private final Paint paint;

        private final int deleteTextSize;
        private final int deleteTextPadding;
        private final String deleteText;

        DeleteCallback(Context context, SuggestAdapter adapter) {
            // No drag directions; LEFT is the only swipe direction.
            super(0, ItemTouchHelper.LEFT);
            this.adapter = adapter;
            this.deleteTextSize = context.getResources().getDimensionPixelSize(R.dimen.suggest_richview_delete_text_size);
            this.deleteTextPadding = context.getResources().getDimensionPixelSize(R.dimen.suggest_richview_delete_text_padding_left_right);
            this.deleteText = context.getString(R.string.suggest_richview_delete);
            this.background = new ColorDrawable(Color.RED);
            this.paint = new Paint();
            initPaint();
        }

        /**
         * Only SuggestItemViewHolder carries flags, so other holders can never be swiped.
         */
        private boolean isDeletable(RecyclerView.ViewHolder holder) {
            if (holder instanceof SuggestItemViewHolder) {
                return (FlagUtils.hasFlag(((SuggestItemViewHolder) holder).getFlags(), 1));
            } else {
                return false;
            }
        }

        private void initPaint() {
            paint.setColor(Color.WHITE);
            paint.setTextSize(deleteTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Drag is disabled, so a move is never accepted.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The adapter position at swipe time is passed on to the holder's delete.
            final int position = viewHolder.getAdapterPosition();
            if (isDeletable(viewHolder)) {
                ((SuggestItemViewHolder) viewHolder).delete(position);
            } else {
                // revert item to normal position
                viewHolder.itemView.animate().cancel();
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Returning 0 stops a swipe from starting on rows that can't be deleted.
            return isDeletable(viewHolder) ? super.getMovementFlags(recyclerView, viewHolder) : 0;
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Drawing happens only during a swipe.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                final View itemView = viewHolder.itemView;

                final float itemHeight = itemView.getHeight();
                // The vertical inset matches a scaled row: height 100 and scaleY 0.9 give (100 -
                // 90) / 2 = 5 pixels trimmed from top and bottom.
                final int insetVertical = (int) ((itemHeight - itemView.getScaleY() * itemHeight) / 2);

                final int top = itemView.getTop();
                final int bottom = itemView.getBottom();

                // For a left swipe dX is negative, so the red rectangle spans from right + dX to
                // the right edge; dX -120 on a row ending at 1080 covers 960 to 1080.
                background.setBounds(itemView.getRight() + (int) dX, top + insetVertical, itemView.getRight(), bottom - insetVertical);
                background.draw(canvas);

                final float textX = itemView.getRight() + dX + deleteTextPadding;
                // The baseline sits half the text size below the row's middle, using integer
                // division, so size 15 adds 7.
                final float textY = itemView.getTop() + itemHeight / 2f + (deleteTextSize / 2);
                canvas.drawText(deleteText, textX, textY, paint);
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    }
}
