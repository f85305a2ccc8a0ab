/*
 * Metric event contract: a name plus a JSON payload whose building may fail.
 */
package com.yandex.suggest.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Событие сагестов
 */
public interface SuggestEvent {
    String getName();

    JSONObject toJson() throws JSONException;
}
