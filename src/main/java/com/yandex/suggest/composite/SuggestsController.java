/*
 * Declares controller operations for requesting, clearing, deleting and adding suggests; outcomes
 * reach the listener given to setListener.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.model.PlainSuggest;

public interface SuggestsController {

    void requestSuggestsForState(String text, SuggestState state);

    void requestSuggests(String text, int position);

    void setListener(SuggestsControllerListener listener);

    void clear();

    void deleteSuggest(PlainSuggest suggest);

    void addSuggest(PlainSuggest suggest);
}
