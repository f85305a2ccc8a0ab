/*
 * Turns a network response body into a MainInformersResponse by handing the stream to the JSON
 * adapter. parse only delegates to parseResponse, so each call yields a response object or throws.
 */
package ru.yandex.searchlib.informers.main;

import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.searchlib.network2.Parser;
import com.yandex.searchlib.network2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonException;

public final class MainInformersParser implements Parser {

    private final JsonAdapter<MainInformersResponse> adapter;

    public MainInformersParser(final JsonAdapter<MainInformersResponse> adapter) {
        super();
        this.adapter = adapter;
    }

    private MainInformersResponse parseResponse(final InputStream inputStream)
            throws IOException, IncorrectResponseException {
        try {
            MainInformersResponse response = adapter.fromJson(inputStream);
            // A null from the adapter becomes an empty response with no informers and null for the
            // other two fields, instead of passing null on.
            if (response == null) {
                response = MainInformersResponse.create(Collections.emptyList(),
                        null, null);
            }
            return response;
        } catch (JsonException e) {
            throw new IncorrectResponseException(e);
        }
    }

    @Override
    public final Response parse(InputStream inputStream) throws IOException, IncorrectResponseException {
        return parseResponse(inputStream);
    }
}
