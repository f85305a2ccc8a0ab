/*
 * Scrolls a list, nested scroll view or recycler view back to its top, returning true only when
 * the view was non-null and not already at the top.
 */
package ru.yandex.blackwolf.ui;

import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopHelper {

    public static final ScrollToTopHelper INSTANCE = new ScrollToTopHelper();

    private ScrollToTopHelper() {
    }

    public static final boolean scrollToTop(ListView view) {
        boolean notNull = view != null;
        // canScrollVertically(-1) is false at the top, so a view already at the top, or a null
        // one, returns false and is left untouched.
        if (notNull && view.canScrollVertically(-1)) {
            view.setSelection(0);
            view.smoothScrollBy(0, 0);
            return true;
        } else {
            return false;
        }
    }

    public static final boolean scrollToTop(NestedScrollView view) {
        boolean notNull = view != null;
        if (notNull && view.canScrollVertically(-1)) {
            view.scrollTo(0, 0);
            return true;
        } else {
            return false;
        }
    }

    public static final boolean scrollToTop(RecyclerView view) {
        boolean notNull = view != null;
        if (notNull && view.canScrollVertically(-1)) {
            // Jumps to the first adapter position without animation.
            view.scrollToPosition(0);
            return true;
        } else {
            return false;
        }
    }
}
