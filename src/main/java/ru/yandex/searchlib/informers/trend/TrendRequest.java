/*
 * Describes one trend fetch as a GET. Its URL comes from the source at the moment it is asked for,
 * and its body is parsed by a new TrendResponseParser around the given adapter.
 */
package ru.yandex.searchlib.informers.trend;

import android.net.Uri;

import com.yandex.searchlib.network2.Parser;

import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.network.BaseRequest;

final class TrendRequest extends BaseRequest<TrendResponse> {

    private final TrendSource source;

    private final JsonAdapter<TrendResponse> adapter;

    TrendRequest(final TrendSource source, final JsonAdapter<TrendResponse> adapter) {
        this.source = source;
        this.adapter = adapter;
    }

    @Override
    public final Uri getUrl() {
        // Delegated on each call, so the URL reflects the source's current config when the request
        // asks for it.
        return source.getUrl();
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Parser<TrendResponse> getParser() {
        return new TrendResponseParser(adapter);
    }
}
