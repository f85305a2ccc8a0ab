package ru.yandex.blackwolf.ui;

import android.view.View;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopHelper {

    public static final ScrollToTopHelper INSTANCE = new ScrollToTopHelper();

    private ScrollToTopHelper() {
    }

    public static final boolean scrollToTop(ListView view) {
        ScrollToTopHelper helper = INSTANCE;

        boolean notNull = false;
        notNull = view != null;
        if (notNull && ((View) view).canScrollVertically(-1)) {
            view.setSelection(0);
            view.smoothScrollBy(0, 0);
            return true;
        } else {
            return false;
        }
    }

    public static final boolean scrollToTop(NestedScrollView view) {
        ScrollToTopHelper helper = INSTANCE;

        boolean notNull = false;
        notNull = view != null;
        if (notNull && ((View) view).canScrollVertically(-1)) {
            view.scrollTo(0, 0);
            return true;
        } else {
            return false;
        }
    }

    public static final boolean scrollToTop(RecyclerView view) {
        ScrollToTopHelper helper = INSTANCE;

        boolean notNull = false;
        notNull = view != null;
        if (notNull && ((View) view).canScrollVertically(-1)) {
            view.scrollToPosition(0);
            return true;
        } else {
            return false;
        }
    }
}
