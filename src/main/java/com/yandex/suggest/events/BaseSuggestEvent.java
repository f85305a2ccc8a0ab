/*
 * Base for suggest metric events. It keeps the event name and its own SuggestState, and serializes
 * that state into UserParams and SessionParams objects, which subclasses extend. When there is no
 * state the JSON is an empty object.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.SearchContext;
import com.yandex.suggest.mvp.SuggestState;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseSuggestEvent implements SuggestEvent {

    private final SuggestState state;
    private final String type;

    public BaseSuggestEvent(String type, SuggestState state) {
        // The event holds a new SuggestState built from the argument, not the caller's instance;
        // null stays null.
        this.state = state != null ? new SuggestState(state) : null;
        this.type = type;
    }

    @Override
    public String getName() {
        return type;
    }

    /**
     * Null becomes an empty string and anything else its toString, so booleans and numbers are
     * sent as strings, for example true as "true" and 7 as "7".
     */
    protected String stringOrEmpty(Object value) {
        return value != null ? value.toString() : "";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject event = new JSONObject();

        if (state != null) {
            JSONObject userParams = new JSONObject();
            userParams.put("YandexUid", stringOrEmpty(state.getClientId()));
            userParams.put("Uuid", stringOrEmpty(state.getUuid()));
            userParams.put("DeviceId", stringOrEmpty(state.getDeviceId()));
            // Plain concatenation: 55.7 and 37.6 give 55.7;37.6, and missing coordinates give
            // null;null.
            userParams.put("LatLon", state.getLatitude() + ";" + state.getLongitude());
            userParams.put("Region", stringOrEmpty(state.getRegionId()));
            userParams.put("LangId", stringOrEmpty(state.getLangId()));
            event.put("UserParams", userParams);
        }

        // The object is always built but attached only when a state is present.
        JSONObject sessionParams = new JSONObject();
        if (state != null) {
            SearchContext searchContext = state.getSearchContext();
            // A missing search context is sent as an empty string, otherwise as its id.
            sessionParams.put("SearchContext", searchContext == null ? "" : searchContext.getId());
            sessionParams.put("Experiment", stringOrEmpty(state.getExperimentString()));
            sessionParams.put("TextSuggsCount", stringOrEmpty(state.getTextSuggestsMaxCount()));
            sessionParams.put("FactSuggsEnabled", stringOrEmpty(state.isShowFactSuggests()));
            sessionParams.put("WordSuggsEnabled", stringOrEmpty(state.isShowWordSuggests()));
            sessionParams.put("WriteHistoryEnabled", stringOrEmpty(state.isWriteSearchHistory()));
            sessionParams.put("ShowHistorySuggestEnabled", stringOrEmpty(state.isShowSearchHistory()));
            event.put("SessionParams", sessionParams);
        }
        return event;
    }
}
