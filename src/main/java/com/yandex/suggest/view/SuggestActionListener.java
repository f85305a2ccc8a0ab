package com.yandex.suggest.view;

import com.yandex.suggest.model.Suggest;

/**
 * Receives what the user does with a shown suggest.
 */
public interface SuggestActionListener {
    /**
     * @param position  adapter position of the suggest (or its group); -1 when it has none
     * @param eventType the action code the view reports (SuggestAdapter tells them apart)
     */
    void onSuggestAction(Suggest suggest, int position, int eventType);
}
