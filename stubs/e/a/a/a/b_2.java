/*
 * Stand-in for the base item animator of an item-animator library that the source names only by its
 * obfuscated package e.a.a.a (real name unknown; not served). Written from its one subclass,
 * ru.yandex.blackwolf.ui.SwipeDismissCallback, and UploadPreviewsAdapter's view holders (a_2):
 * removals and additions wait for runPendingAnimations and then run through the subclass's v (removal,
 * ended by a c_2 listener) and w (addition); moves end at once and tell an a_2 holder to refresh itself.
 */
package e.a.a.a;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2 extends SimpleItemAnimator {
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> removing = new ArrayList<>();

    /** Animates the removal of holder; the animation ends through a c_2 listener. */
    protected abstract void v(RecyclerView.ViewHolder holder);

    /** Animates the addition of holder and ends it with dispatchAddFinished. */
    protected abstract void w(RecyclerView.ViewHolder holder);

    /** Ends a removal animation: puts the view back and reports the removal finished. */
    protected class c_2 extends ViewPropertyAnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public c_2(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationEnd(View view) {
            view.setTranslationX(0);
            if (removing.remove(holder)) {
                dispatchRemoveFinished(holder);
                dispatchFinishedWhenDone();
            }
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder holder) {
        if (holder instanceof a_2) {
            ((a_2) holder).a();
        }
    }

    @Override
    public void runPendingAnimations() {
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        List<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingRemovals.clear();
        pendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            removing.add(holder);
            v(holder);
        }
        for (RecyclerView.ViewHolder holder : additions) {
            w(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemovals.remove(holder) | removing.remove(holder)) {
            holder.itemView.setTranslationX(0);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removing)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !removing.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
