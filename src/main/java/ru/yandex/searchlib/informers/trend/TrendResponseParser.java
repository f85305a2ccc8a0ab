/*
 * Turns a response body into a TrendResponse through the JSON adapter. It substitutes the shared
 * empty response when the adapter returns null and removes null or blank queries, so later readers
 * see only usable ones. JSON errors surface as IncorrectResponseException, while I/O errors pass
 * through unchanged.
 */
package ru.yandex.searchlib.informers.trend;

import android.text.TextUtils;

import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.searchlib.network2.Parser;
import com.yandex.searchlib.network2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonException;

public final class TrendResponseParser implements Parser {

    private final JsonAdapter<TrendResponse> adapter;

    public TrendResponseParser(final JsonAdapter<TrendResponse> adapter) {
        this.adapter = adapter;
    }

    private TrendResponse parseResponse(final InputStream in) throws IOException,
            IncorrectResponseException {
        try {
            TrendResponse trendResponse = adapter.fromJson(in);
            if (trendResponse == null) {
                // The shared empty response has an empty list, so the cleanup loop below removes
                // nothing from it.
                trendResponse = TrendResponse.getEmpty();
            }
            if (trendResponse.getQueries() != null) {
                // Drop null and blank queries
                for (final Iterator<String> iterator = trendResponse.getQueries().iterator();
                     iterator.hasNext();) {
                    final String query = iterator.next();
                    // getTrimmedLength ignores leading and trailing whitespace, so "  " gives 0
                    // and is dropped, while " news " stays, untrimmed.
                    if (query == null || TextUtils.getTrimmedLength(query) == 0) {
                        iterator.remove();
                    }
                }
            }
            return trendResponse;
        } catch (final JsonException e) {
            // Wrapped so that callers handle malformed JSON like any other incorrect response.
            throw new IncorrectResponseException(e);
        }
    }

    @Override
    public final Response parse(final InputStream in) throws IOException,
            IncorrectResponseException {
        return parseResponse(in);
    }
}
