/*
 * Stand-in for com.hb.views.PinnedSectionListView (never on Central; the source names it by its
 * obfuscated name com.b.a.a_2). Written from its callers (ru.yandex.blackwolf.widget.TileView, which
 * extends it and overrides initView; ui/HeaderAwareListAdapter, SectionsAdapter and widget/TileAdapter,
 * which implement its adapter interface): a ListView that keeps the header of the section being
 * scrolled through drawn at its top. A row is a section header when its adapter says its view type
 * is pinned.
 */
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private AbsListView.OnScrollListener delegate;

    private final AbsListView.OnScrollListener pinningListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        super.setOnScrollListener(pinningListener);
    }

    /** The listener gets the scroll events after the list has used them to pin its header. */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (listener == pinningListener) {
            super.setOnScrollListener(listener);
        } else {
            delegate = listener;
        }
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /** Pins the nearest section header at or above the first visible row. */
    private void updatePinned(int firstVisibleItem) {
        ListAdapter adapter = getAdapter();
        int header = -1;
        if (adapter != null && firstVisibleItem < adapter.getCount()) {
            for (int position = firstVisibleItem; position >= 0; position--) {
                if (isPinned(adapter, position)) {
                    header = position;
                    break;
                }
            }
        }
        if (header == -1 || (header == firstVisibleItem && getChildCount() > 0 && getChildAt(0).getTop() >= 0)) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        if (header != pinnedPosition) {
            View view = adapter.getView(header, pinnedView, this);
            view.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = header;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}
