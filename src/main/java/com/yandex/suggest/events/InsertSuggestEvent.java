/*
 * Event SUGGEST_INSERT_SUGGEST: the state parameters plus the inserted suggest, its position and
 * the query.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.mvp.SuggestState;

public class InsertSuggestEvent extends SuggestItemEvent {

    public InsertSuggestEvent(Suggest suggest, int position, String query, SuggestState state) {
        super("SUGGEST_INSERT_SUGGEST", suggest, position, query, state);
    }
}
