/*
 * View holder for group header rows: it inflates a title layout and shows whatever text setTitle
 * is given. Its view type -1 matches the one GroupItem reports, and it ignores action listeners,
 * so header rows never emit suggest actions.
 */
package com.yandex.suggest.richview.flow;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.view.SuggestViewFactory;
import com.yandex.suggest.view.TextSizeProvider;
import com.yandex.suggest.richview.R;

public class GroupTitleViewHolder extends SuggestViewFactory {
    private TextView titleView;

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider, ViewGroup parent, SuggestActionListener actionListener) {
        super.createView(inflater, textSizeProvider, parent, actionListener);
        // The superclass call runs first, and then view is replaced with the inflated header
        // layout.
        view = inflater.inflate(R.layout.suggest_richview_group_title_item, parent, false);

        titleView = view.findViewById(R.id.suggest_richview_title);
    }

    @Override
    public void setActionListener(SuggestActionListener actionListener) {
        // DO nothing
        // We do not send actions from this view holder
    }

    /**
     * Valid only after createView, which assigns titleView.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
