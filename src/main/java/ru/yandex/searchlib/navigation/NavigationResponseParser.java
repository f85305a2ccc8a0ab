/*
 * Parses the navigation response body with the JSON adapter. A null result becomes
 * NavigationResponse.empty(), so callers get a response object rather than null, and a
 * JsonException becomes an IncorrectResponseException, which NavigationRequestTask logs and
 * forwards as an error. IOException from the stream passes through unchanged.
 */
package ru.yandex.searchlib.navigation;

import android.support.annotation.NonNull;

import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.searchlib.network2.Parser;

import java.io.IOException;
import java.io.InputStream;

import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonException;

public class NavigationResponseParser implements Parser<NavigationResponse> {

    @NonNull
    private final JsonAdapter<NavigationResponse> adapter;

    public NavigationResponseParser(@NonNull final JsonAdapter<NavigationResponse> adapter) {
        this.adapter = adapter;
    }

    @NonNull
    private NavigationResponse parseResponse(@NonNull final InputStream in)
            throws IOException, IncorrectResponseException {

        try {
            final NavigationResponse response = adapter.fromJson(in);
            return response != null ? response : NavigationResponse.empty();
        } catch (JsonException e) {
            throw new IncorrectResponseException(e);
        }
    }

    @NonNull
    @Override
    public NavigationResponse parse(@NonNull final InputStream dataStream) throws IOException, IncorrectResponseException {
        return parseResponse(dataStream);
    }
}
