/*
 * Event SUGGEST_CHANGE_CONFIGURATION, carrying only the state's user and session parameters.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.mvp.SuggestState;

public class ChangeConfigurationEvent extends BaseSuggestEvent {

    public ChangeConfigurationEvent(SuggestState suggestState) {
        super("SUGGEST_CHANGE_CONFIGURATION", suggestState);
    }
}
