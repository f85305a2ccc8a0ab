/*
 * Base for the adapter's holders. getViewType picks the extra setup in onBindViewHolder, bind
 * receives the item with the query and its stored position, and getText supplies the highlight
 * key.
 */
package com.yandex.suggest.richview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.richview.render.item.AdapterItem;
import com.yandex.suggest.view.SuggestActionListener;

/**
 * Base view holder for suggest view providers
 */
abstract class SuggestViewHolder extends RecyclerView.ViewHolder {
    SuggestViewHolder(View itemView, SuggestActionListener listener) {
        super(itemView);
    }

    public abstract int getViewType();

    public abstract void bind(AdapterItem item, String query, int position);

    public abstract String getText();
}
