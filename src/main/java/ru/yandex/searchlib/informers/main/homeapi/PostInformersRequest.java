/*
 * Immutable POST request holding a prebuilt URI, a form-encoded body and the adapter used for
 * decoding. Each getParser call creates a new MainInformersParser over that adapter.
 */
package ru.yandex.searchlib.informers.main.homeapi;

import android.net.Uri;

import com.yandex.searchlib.network2.Parser;

import ru.yandex.searchlib.informers.main.MainInformersParser;
import ru.yandex.searchlib.informers.main.MainInformersResponse;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.network.BaseRequest;

final class PostInformersRequest extends BaseRequest<MainInformersResponse> {
    private final Uri uri;
    private final byte[] body;
    private final JsonAdapter<MainInformersResponse> adapter;

    PostInformersRequest(final Uri uri,
                         final byte[] body,
                         final JsonAdapter<MainInformersResponse> adapter) {
        this.uri = uri;
        this.body = body;
        this.adapter = adapter;
    }

    @Override
    public final Uri getUrl() {
        return uri;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final byte[] getBody() {
        // May be null when there were no search query parameters. The stored array is returned as
        // is.
        return body;
    }

    @Override
    public final Parser<MainInformersResponse> getParser() {
        return new MainInformersParser(adapter);
    }

    @Override
    public final String getContentType() {
        // Matches the body, which is an encoded URL query string.
        return "application/x-www-form-urlencoded";
    }
}
