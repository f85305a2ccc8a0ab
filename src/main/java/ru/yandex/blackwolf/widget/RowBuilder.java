/*
 * Fills a row view group with one ViewFlipper per column and shows an adapter's tile inside it.
 * Each flipper holds slot 0 plus one slot per adapter view type, all starting as placeholders. A
 * tile of view type t lives in slot t + 1, so the next tile of that type in that column reuses it,
 * and showing slot 0 blanks the column. Flippers are created on first access, so setAdapter must
 * be called before any row is built.
 */
package ru.yandex.blackwolf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import ru.yandex.blackwolf.ui.ListSelectionHolder;

public class RowBuilder {

    private Context context;

    /**
     * Supplies the layout params each new flipper gets for its column.
     */
    private LayoutParamsProvider layoutProvider;

    private ListAdapter adapter;

    /**
     * Stored as the tag of every flipper that getView fills.
     */
    private ListSelectionHolder checker;

    public interface LayoutParamsProvider {
        ViewGroup.LayoutParams getChildLayoutParams(int position);
    }

    /**
     * Marks an empty slot; findExistingView treats it as having no view to recycle.
     */
    private static class PlaceholderView extends View {
        public PlaceholderView(Context context) {
            super(context);
        }
    }

    public RowBuilder(Context context, LayoutParamsProvider layoutParamsProvider) {
        this.context = context;
        this.layoutProvider = layoutParamsProvider;
    }

    private void makeInteractive(View view) {
        view.setClickable(true);
        view.setFocusable(true);
    }

    private void placeView(final ViewGroup row, final int positionInRow, final View view, int viewType) {
        ViewFlipper flipper = getFlipper(row, positionInRow);
        // Only a view the adapter did not reuse replaces the slot; a recycled view stays in place.
        if (flipper.getChildAt(viewType + 1) != view) {
            // Replace the view in this type's slot
            flipper.removeViewAt(viewType + 1);
            flipper.addView(view, viewType + 1);
            // A view placed in slot 0 is not made clickable or focusable.
            if (viewType + 1 != 0) {
                makeInteractive(view);
            }
        }
        flipper.setDisplayedChild(viewType + 1);
    }

    private View findExistingView(ViewGroup row, int positionInRow, int viewType) {
        ViewFlipper flipper = getFlipper(row, positionInRow);
        View view = flipper.getChildAt(viewType + 1);
        if (view instanceof PlaceholderView) {
            return null;
        }
        return view;
    }

    public ViewFlipper getFlipper(final ViewGroup row, int forPositionInRow) {
        // The column index equals the child index; a missing flipper is created and inserted at
        // that index.
        ViewFlipper flipper = (ViewFlipper) row.getChildAt(forPositionInRow);
        if (flipper == null) {
            flipper = new SelectorFlipper(context);
            // Adds one placeholder for slot 0 and one for each view type.
            for (int i = 0; i < adapter.getViewTypeCount() + 1; i++) {
                flipper.addView(new PlaceholderView(context));
            }
            flipper.setLayoutParams(layoutProvider.getChildLayoutParams(forPositionInRow));
            row.addView(flipper, forPositionInRow);
        } else if (flipper.getChildCount() != adapter.getViewTypeCount() + 1) {
            throw new UnsupportedOperationException("implement this case");
        }
        return flipper;
    }

    public void fillFlippers(final ViewGroup row, int to, int from) {
        // Note the argument order: fillFlippers(row, 4, 2) blanks columns 2 and 3.
        for (int x = from; x < to; x++) {
            resetFlipper(row, x);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setChecker(ListSelectionHolder checker) {
        this.checker = checker;
    }

    static class SelectorFlipper extends ViewFlipper {

        public SelectorFlipper(Context context) {
            super(context);
        }

        private void drawSelector(Canvas canvas, View focusedView) {
            canvas.save();
            canvas.translate(focusedView.getLeft(), focusedView.getTop());
            // Assumes the row sits directly inside a ListView and borrows that list's selector.
            Drawable selector = ((ListView) ((ViewGroup) getParent()).getParent()).getSelector();
            selector.setState(focusedView.getDrawableState());
            selector.setBounds(0, 0,
                    focusedView.getRight() - focusedView.getLeft(),
                    focusedView.getBottom() - focusedView.getTop());
            selector.draw(canvas);
            canvas.restore();
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            // Paints the selector over every child the flipper draws, using that child's drawable
            // state.
            boolean drawn = super.drawChild(canvas, child, drawingTime);
            drawSelector(canvas, child);
            return drawn;
        }
    }

    /**
     * This method adds tile specified by position in adapter to a specified flipper in given row.
     */
    public View getView(final ViewGroup row, int positionInAdapter, int forPositionInRow) {
        ViewFlipper flipper = getFlipper(row, forPositionInRow);
        // Tags the flipper so the selection holder can be reached from the tile.
        flipper.setTag(checker);

        int viewType = adapter.getItemViewType(positionInAdapter);

        // Is null when this column has never shown this view type, so the adapter creates a new
        // view.
        View oldView = findExistingView(row, forPositionInRow, viewType);
        View view = adapter.getView(positionInAdapter, oldView, flipper);

        placeView(row, forPositionInRow, view, viewType);
        return view;
    }

    public void resetFlipper(ViewGroup parent, int index) {
        ViewFlipper flipper = getFlipper(parent, index);
        // Slot 0 is the placeholder, so the column appears empty.
        flipper.setDisplayedChild(0);
    }
}
