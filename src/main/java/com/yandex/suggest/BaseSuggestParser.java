/*
 * Turns a response stream into a typed suggest response through a JSON adapter. A null result from
 * the adapter is replaced by the preset empty response, so callers never get null. JSON errors are
 * rewrapped as IncorrectResponseException, while I/O errors pass through unchanged.
 */
package com.yandex.suggest;

import com.yandex.searchlib.json.JsonAdapter;
import com.yandex.searchlib.json.JsonException;
import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.searchlib.network2.Parser;
import com.yandex.searchlib.network2.Response;

import java.io.IOException;
import java.io.InputStream;

public class BaseSuggestParser<T extends AbstractSuggestResponse> implements Parser {
    private final JsonAdapter<T> adapter;
    private final T emptyResponse;

    public BaseSuggestParser(final JsonAdapter<T> adapter, final T emptyResponse) {
        this.adapter = adapter;
        this.emptyResponse = emptyResponse;
    }

    @Override
    public Response parse(final InputStream stream) throws IOException, IncorrectResponseException {
        return parseResponse(stream);
    }

    public T parseResponse(final InputStream stream) throws IOException, IncorrectResponseException {
        try {
            final T response = adapter.fromJson(stream);
            return response == null ? emptyResponse : response;
        } catch (final JsonException e) {
            throw new IncorrectResponseException(e);
        }
    }
}
