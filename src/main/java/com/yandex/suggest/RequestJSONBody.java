/*
 * Wraps a JSON array and renders it as text through toString. When the array is null, the result
 * comes from the object field, which is null, giving the string "null".
 */
package com.yandex.suggest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestJSONBody {
    private final JSONObject object = null;
    private final JSONArray array;

    public RequestJSONBody(final JSONArray array) {
        this.array = array;
    }

    @Override
    public String toString() {
        final String result;
        if (array != null) {
            result = String.valueOf(array);
        } else {
            result = String.valueOf(object);
        }
        return result;
    }
}
