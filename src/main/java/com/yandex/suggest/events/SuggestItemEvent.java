/*
 * Base for events about one suggest item. To the state JSON it adds a SuggestParams_ object with
 * the position, the suggest text and server source, and for displayable suggests the URL, plus the
 * user query.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.mvp.SuggestState;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SuggestItemEvent extends BaseSuggestEvent {
    private final Suggest suggest;
    private final int position;
    private final String query;

    SuggestItemEvent(String type, Suggest suggest, int position, String query, SuggestState state) {
        super(type, state);
        this.suggest = suggest;
        this.position = position;
        this.query = query;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject event = super.toJson();
        JSONObject suggestItemParams = new JSONObject();
        suggestItemParams.put("Position", position);
        // Position is always written, so a null suggest leaves only Position in SuggestParams_.
        if (suggest != null) {
            suggestItemParams.put("Text", suggest.getText());
            suggestItemParams.put("ServerSrc", suggest.getServerSource());
            // The cast needs every suggest that passes isDisplayable to be a UrlSuggest; otherwise
            // it throws ClassCastException.
            if (SuggestUtils.isDisplayable(suggest)) {
                suggestItemParams.put("Url", ((UrlSuggest) suggest).getUrl());
            }
        }
        event.put("SuggestParams_", suggestItemParams);
        // A null query is sent as an empty string.
        event.put("UserQuery", stringOrEmpty(query));

        return event;
    }
}
