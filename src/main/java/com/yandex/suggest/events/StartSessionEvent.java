/*
 * Event SUGGEST_START_SESSION, carrying only user and session parameters from the given state.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.mvp.SuggestState;

public class StartSessionEvent extends BaseSuggestEvent {

    public StartSessionEvent(SuggestState suggestState) {
        super("SUGGEST_START_SESSION", suggestState);
    }
}
