/*
 * Supplies the JSON adapter for suggest responses; each createAdapter call returns a new
 * SuggestResponseJsonReader.
 */
package com.yandex.suggest.json;

import com.yandex.searchlib.json.JsonAdapter;
import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.suggest.SuggestResponse;

public class SuggestResponseJsonAdapterFactory implements JsonAdapterFactory<SuggestResponse> {
    @Override
    public JsonAdapter<SuggestResponse> createAdapter() {
        return new SuggestResponseJsonReader();
    }
}
