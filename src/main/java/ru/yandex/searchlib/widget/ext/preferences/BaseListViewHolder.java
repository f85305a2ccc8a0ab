/*
 * Holds the title, icon, summary and drag-handle views of one preference list row, looked up once
 * when the holder is created, and fills them in bind.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.ext.R;

public abstract class BaseListViewHolder extends RecyclerView.ViewHolder {

    protected final TextView titleView;
    protected final ImageView iconView;
    protected final TextView summaryView;
    protected final View dragHandle;

    public BaseListViewHolder(final View itemView) {
        super(itemView);
        titleView = ViewUtils.findViewById(itemView, R.id.text);
        iconView = ViewUtils.findViewById(itemView, R.id.item_icon);
        summaryView = ViewUtils.findViewById(itemView, R.id.summary);
        dragHandle = ViewUtils.findViewById(itemView, R.id.drag_handle);
    }

    /**
     * Every view is set on each call, hiding the icon or summary when its value is null, so a
     * recycled row keeps nothing from its previous item; the title is set even when null.
     */
    public final void bind(final Drawable drawable,
                           final String title,
                           final String summary) {
        if (drawable != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setVisibility(View.GONE);
        }

        titleView.setText(title);

        if (summary != null) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }
}
