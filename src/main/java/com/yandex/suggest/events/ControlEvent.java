/*
 * Event for a control with a name chosen by the caller; its JSON holds only control_name and no
 * state parameters.
 */
package com.yandex.suggest.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Событие подсказок для элемента управления.
 */
public class ControlEvent implements SuggestEvent {

    private final String type;
    private final String controlName;

    public ControlEvent(String type, String controlName) {
        this.type = type;
        this.controlName = controlName;
    }

    @Override
    public String getName() {
        return type;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject event = new JSONObject();
        // With org.json, a null controlName removes the key, which leaves an empty object.
        event.put("control_name", controlName);
        return event;
    }
}
