/*
 * Event SUGGEST_FINISH_SESSION: item parameters for the final suggest and query, plus a SendType
 * string given by the caller.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.mvp.SuggestState;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishSessionEvent extends SuggestItemEvent {

    private final String sendType;

    public FinishSessionEvent(Suggest suggest, int position, String query, SuggestState state, String sendType) {
        super("SUGGEST_FINISH_SESSION", suggest, position, query, state);

        this.sendType = sendType;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject event = super.toJson();
        // SendType sits in the top-level object next to the state and item parameters.
        event.put("SendType", sendType);
        return event;
    }
}
