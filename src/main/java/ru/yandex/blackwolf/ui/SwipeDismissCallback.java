/*
 * RecyclerView item animator that slides removed items off to the left and finishes change and add
 * animations at once.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeDismissCallback extends e.a.a.a.b_2 {

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX,
                                 int fromY, int toX, int toY) {
        // Both holders are reported finished immediately; returning false tells RecyclerView no
        // pending animation needs running.
        dispatchChangeFinished(oldHolder, true);
        dispatchChangeFinished(newHolder, false);
        return false;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(final RecyclerView.ViewHolder holder) {
        return true;
    }

    @Override
    protected void v(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Moves the view left by its full width over the remove duration; the listener is given
        // the holder.
        androidx.core.view.ViewCompat.animate(view)
                .translationX(-view.getWidth())
                .setDuration(getRemoveDuration())
                .setListener(new c_2(holder))
                .start();
    }

    @Override
    protected void w(final RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
    }
}
