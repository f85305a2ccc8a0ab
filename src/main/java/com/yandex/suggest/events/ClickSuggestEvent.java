/*
 * Event SUGGEST_CLICK_SUGGEST: the state parameters plus the clicked suggest, its position and the
 * query.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.mvp.SuggestState;

public class ClickSuggestEvent extends SuggestItemEvent {

    public ClickSuggestEvent(Suggest suggest, int position, String query, SuggestState state) {
        super("SUGGEST_CLICK_SUGGEST", suggest, position, query, state);
    }
}
