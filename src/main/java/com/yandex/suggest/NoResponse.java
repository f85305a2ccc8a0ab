/*
 * Response type for requests whose body is ignored. Its adapter never reads the stream and always
 * returns the shared EMPTY instance, so parsing cannot fail with a JSON error. Every parse yields
 * the same object.
 */
package com.yandex.suggest;

import com.yandex.searchlib.json.JsonAdapter;
import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.json.JsonException;

import java.io.IOException;
import java.io.InputStream;

/**
 * No response what so ever
 */
public class NoResponse extends AbstractSuggestResponse {
    public static final NoResponse EMPTY = new NoResponse();

    public static final JsonAdapterFactory<NoResponse> JSON_ADAPTER_FACTORY = new NoResponseJsonAdapterFactory();

    private static class NoResponseJsonAdapterFactory implements JsonAdapterFactory<NoResponse> {

        @Override
        public JsonAdapter<NoResponse> createAdapter() {
            return new JsonAdapter<NoResponse>() {
                @Override
                public NoResponse fromJson(final InputStream s) throws IOException,
                        JsonException {
                    return readResponse(s);
                }

                public NoResponse readResponse(final InputStream s) throws IOException,
                        JsonException {
                    // The stream is left unread here.
                    return EMPTY;
                }
            };
        }
    }
}
