/*
 * Holds the icon, title and root view of one horizontal group cell and binds an IconSuggest to
 * them. The title gets the formatter passed at construction. Clicks on the root are reported to
 * the SuggestActionListener with the holder's current adapter position and action code 3.
 */
package com.yandex.suggest.richview.horizontal;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.model.IconSuggest;
import com.yandex.suggest.richview.R;
import com.yandex.suggest.richview.view.TextFormatter;

class GroupItemViewHolder extends RecyclerView.ViewHolder
{
    private final ImageView icon;
    private final CroppedTextView title;
    private final View root;

    public GroupItemViewHolder(final View view, final TextFormatter titleTextCropper)
    {
        super(view);

        this.root = view;

        // Relies on the adapter having inflated the icon ViewStub before this holder is
        // constructed.
        this.icon = (ImageView) view.findViewById(R.id.suggest_richview_horizontal_group_item_icon);
        this.title = (CroppedTextView) view.findViewById(R.id.suggest_richview_horizontal_group_item_title);

        this.title.setTextCropper(titleTextCropper);
    }

    private View.OnClickListener createClickListener(final IconSuggest suggest,
                                                     final SuggestActionListener listener)
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The position is read at click time rather than bind time, so it follows moves
                // made since binding, and it can be NO_POSITION (-1) if the item was removed.
                final int adapterPosition = getAdapterPosition();
                listener.onSuggestAction(suggest, adapterPosition, 3);
            }
        };
    }

    // Public methods

    public void bind(final IconSuggest suggest, final SuggestActionListener listener)
    {
        icon.setImageDrawable(suggest.getIcon());
        title.setText(suggest.getText());

        // A null listener clears any click listener left from an earlier bind, since holders are
        // recycled.
        root.setOnClickListener(listener != null ? createClickListener(suggest, listener) : null);
    }
}
