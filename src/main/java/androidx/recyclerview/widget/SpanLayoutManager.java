package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/**
 * The feed's grid: a d_2 lookup gives each position its column span and its span height, and a
 * c_2 callback turns a position and span height into the cell height in pixels (0 keeps the
 * view's own height). In pre-layout a cell keeps the height it has: its position there is the old
 * one, which the adapter, already changed, may no longer hold.
 */
public class SpanLayoutManager extends GridLayoutManager {
    private d_2 lookup;
    private c_2 sizes;

    public SpanLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void a(final d_2 lookup) {
        this.lookup = lookup;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return lookup.a(position);
            }
        });
    }

    public void a(c_2 sizes) {
        this.sizes = sizes;
    }

    @Override
    public void addView(View child, int index) {
        if (lookup != null && sizes != null && !mRecyclerView.mState.isPreLayout()) {
            int position = getPosition(child);
            int height = sizes.a(position, lookup.a(position, getSpanCount()));
            if (height > 0) {
                child.getLayoutParams().height = height;
            }
        }
        super.addView(child, index);
    }

    public interface d_2 {
        int a(int position);

        int a(int position, int spanCount);
    }

    public interface c_2 {
        int a(int position, int spanHeight);
    }
}
