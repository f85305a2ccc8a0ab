package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/**
 * The feed's grid: a SpanLookup gives each position its column span and its span height, and a
 * CellHeights callback turns a position and span height into the cell height in pixels (0 keeps the
 * view's own height). In pre-layout a cell keeps the height it has: its position there is the old
 * one, which the adapter, already changed, may no longer hold.
 */
public class SpanLayoutManager extends GridLayoutManager {
    private SpanLookup lookup;
    private CellHeights sizes;

    public SpanLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setSpanLookup(final SpanLookup lookup) {
        this.lookup = lookup;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return lookup.getSpanSize(position);
            }
        });
    }

    public void setCellHeights(CellHeights sizes) {
        this.sizes = sizes;
    }

    @Override
    public void addView(View child, int index) {
        if (lookup != null && sizes != null && !mRecyclerView.mState.isPreLayout()) {
            int position = getPosition(child);
            int height = sizes.getCellHeight(position, lookup.getSpanHeight(position, getSpanCount()));
            if (height > 0) {
                child.getLayoutParams().height = height;
            }
        }
        super.addView(child, index);
    }

    public interface SpanLookup {
        int getSpanSize(int position);

        int getSpanHeight(int position, int spanCount);
    }

    public interface CellHeights {
        int getCellHeight(int position, int spanHeight);
    }
}
