/*
 * Dims RecyclerView rows by adapter position: on each draw, rows at or past firstActivePosition
 * get one alpha and rows before it get the other, with both values read from dimension resources.
 * setFirstActivePosition moves the boundary, and the change takes effect on the next draw.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.yandex.searchlib.widget.ext.R;

public abstract class BaseDeactivateItemDecoration extends RecyclerView.ItemDecoration {

    protected int firstActivePosition;
    private final float activeAlpha;
    private final float inactiveAlpha;

    public BaseDeactivateItemDecoration(final Context context,
                                        final int firstActivePosition) {
        activeAlpha = readAlpha(context,
                R.dimen.searchlib_widget_preferences_element_list_section_active_alpha);
        inactiveAlpha = readAlpha(context,
                R.dimen.searchlib_widget_preferences_element_list_section_inactive_alpha);
        this.firstActivePosition = firstActivePosition;
    }

    /**
     * Reads a float stored as a dimension resource, resolving any reference to its final value.
     */
    private static float readAlpha(final Context context, final int resId) {
        final TypedValue typedValue = new TypedValue();
        context.getResources().getValue(resId,
                typedValue,
                true);
        return typedValue.getFloat();
    }

    public final void setFirstActivePosition(final int firstActivePosition) {
        this.firstActivePosition = firstActivePosition;
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        super.onDraw(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View view = parent.getChildAt(i);
            // Example: with firstActivePosition 3, rows 0 to 2 get activeAlpha and rows 3 and
            // later get inactiveAlpha; a view with no adapter position (-1) counts as below any
            // non-negative boundary.
            final boolean isInactive = parent.getChildAdapterPosition(view) >= firstActivePosition;
            view.setAlpha(isInactive ? inactiveAlpha : activeAlpha);
        }
    }

}
