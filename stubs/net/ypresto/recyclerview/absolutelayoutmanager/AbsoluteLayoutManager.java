/*
 * Stand-in for net.ypresto.recyclerview.absolutelayoutmanager.AbsoluteLayoutManager (AbsoluteLayoutManager
 * 0.1.x; no served artifact; the source names its members by obfuscated names). Written from its callers
 * (ru.yandex.blackwolf.feed.grid.FeedLayoutPresenter, its LayoutProvider; feed/grid/AbsoluteLayoutHelper;
 * feed/ContentBlockFragment, ContentBlockAdapter): a vertically scrolling RecyclerView layout manager that
 * puts each item at the rectangle its LayoutProvider gives, laying out only the items that meet the
 * visible rectangle.
 */
package net.ypresto.recyclerview.absolutelayoutmanager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AbsoluteLayoutManager extends RecyclerView.LayoutManager {

    /** Gives the content size and each item's rectangle in content coordinates. */
    public abstract static class LayoutProvider {

        /** An item's position and its rectangle in content coordinates. */
        public static class LayoutAttribute {
            private final int position;
            private final Rect rect;

            public LayoutAttribute(int position, Rect rect) {
                this.position = position;
                this.rect = new Rect(rect);
            }

            public int getPosition() {
                return position;
            }

            public Rect getRect() {
                return rect;
            }

            public int getBottom() {
                return rect.bottom;
            }

            public boolean intersects(Rect other) {
                return Rect.intersects(rect, other);
            }
        }

        private AbsoluteLayoutManager layoutManager;

        public AbsoluteLayoutManager getLayoutManager() {
            return layoutManager;
        }

        /** Called before each layout pass; computes the rectangles. */
        public abstract void prepareLayout();

        public abstract int getScrollContentWidth();

        public abstract int getScrollContentHeight();

        public abstract LayoutAttribute getLayoutAttributeForItemAtPosition(int position);

        public abstract List<LayoutAttribute> getLayoutAttributesInRect(Rect rect);
    }

    private final LayoutProvider layoutProvider;
    private int scrollY;

    public AbsoluteLayoutManager(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
        layoutProvider.layoutManager = this;
    }

    public LayoutProvider getLayoutProvider() {
        return layoutProvider;
    }

    /** The visible part of the content, in content coordinates. */
    private Rect getVisibleRect() {
        return new Rect(0, scrollY, getWidth(), scrollY + getHeight());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        layoutProvider.prepareLayout();
        scrollY = Math.max(0, Math.min(scrollY, maxScroll()));
        fill(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, maxScroll()));
        int consumed = target - scrollY;
        scrollY = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        LayoutProvider.LayoutAttribute attribute = layoutProvider.getLayoutAttributeForItemAtPosition(position);
        if (attribute != null) {
            scrollY = Math.max(0, Math.min(attribute.getRect().top, maxScroll()));
            requestLayout();
        }
    }

    private int maxScroll() {
        return Math.max(0, layoutProvider.getScrollContentHeight() - getHeight());
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            return;
        }
        for (LayoutProvider.LayoutAttribute attribute : layoutProvider.getLayoutAttributesInRect(getVisibleRect())) {
            if (attribute.getPosition() >= state.getItemCount()) {
                continue;
            }
            Rect rect = attribute.getRect();
            View view = recycler.getViewForPosition(attribute.getPosition());
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.EXACTLY));
            layoutDecorated(view, rect.left, rect.top - scrollY, rect.right, rect.bottom - scrollY);
        }
    }
}
