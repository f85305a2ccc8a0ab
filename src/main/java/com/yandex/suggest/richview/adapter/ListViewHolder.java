/*
 * Binds a multi-item row. Every suggest of a MultiItem goes to one BaseSuggestViewProvider, whose
 * view becomes the holder's item view and which receives the adapter's listener directly, with no
 * click guard. The first suggest's subtitle is kept as the row's text for HighlightDecoration.
 */
package com.yandex.suggest.richview.adapter;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.richview.render.item.AdapterItem;
import com.yandex.suggest.richview.render.item.MultiItem;
import com.yandex.suggest.view.BaseSuggestViewProvider;
import com.yandex.suggest.view.SuggestActionListener;

import java.util.List;

/**
 * View holder for displaying simple suggest views
 */
@SuppressWarnings("WeakerAccess")
class ListViewHolder<T extends Suggest> extends SuggestViewHolder {
    private final BaseSuggestViewProvider<T> provider;
    private String text;

    ListViewHolder(BaseSuggestViewProvider<T> listViewProvider, SuggestActionListener listener) {
        super(listViewProvider.getView(), listener);
        this.provider = listViewProvider;
        listViewProvider.setActionListener(listener);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void bind(AdapterItem item, String query, int position) {
        MultiItem suggest = (MultiItem) item;
        // The subtitle is read after the provider is bound and expects at least one item; with an
        // empty list, get(0) throws IndexOutOfBoundsException.
        provider.bindView(query, (List<T>) suggest.getItems(), position);
        // automatically choose title
        text = ((Suggest) suggest.getItems().get(0)).getSubtitle();
    }

    @Override
    public String getText() {
        return text;
    }

}
