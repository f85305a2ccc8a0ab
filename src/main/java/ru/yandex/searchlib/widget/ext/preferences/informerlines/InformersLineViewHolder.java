package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.view.View;

import ru.yandex.searchlib.widget.ext.preferences.BaseListViewHolder;

/**
 * Row of one informer line in the widget settings: the line's title and its elements as summary.
 */
class InformersLineViewHolder extends BaseListViewHolder {
    InformersLineViewHolder(final View itemView) {
        super(itemView);
    }
}
