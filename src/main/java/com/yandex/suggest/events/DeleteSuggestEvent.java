/*
 * Event SUGGEST_DELETE_SUGGEST: the item event JSON plus a DeleteMethod integer given by the
 * caller.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.mvp.SuggestState;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSuggestEvent extends SuggestItemEvent {

    private final int deleteMethod;

    public DeleteSuggestEvent(Suggest suggest, int position, String query, SuggestState state, int deleteMethod) {
        super("SUGGEST_DELETE_SUGGEST", suggest, position, query, state);
        this.deleteMethod = deleteMethod;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject event = super.toJson();
        // Added after the base fields, so it sits in the top-level object beside UserParams and
        // SuggestParams_.
        event.put("DeleteMethod", deleteMethod);
        return event;
    }
}
