package com.yandex.suggest.view;

/**
 * Supplies row views for suggest types.
 */
public interface SuggestViewSource {
    /**
     * @param viewType a suggest type (or -1 for a group title)
     */
    SuggestViewFactory createViewHolder(int viewType);

    /**
     * @return 1 when suggests of this type get a row each, 2 when consecutive ones share a row,
     * 0 when this source does not show the type
     */
    int getViewType(int suggestType);
}
