/*
 * Describes a request by a fixed URI and HTTP method, and turns every response into one shared
 * empty Response, whatever the body holds.
 */
package ru.yandex.searchlib.network;

import android.net.Uri;

import com.yandex.searchlib.network2.Parser;
import com.yandex.searchlib.network2.Response;

import java.io.InputStream;

/**
 * A request whose answer is not read (counters and the like).
 */
public class SimpleRequest extends BaseRequest<Response> {

    private static final Response EMPTY = new Response() { };

    private final Uri uri;
    private final String method;

    public SimpleRequest(final Uri uri, final String method) {
        this.uri = uri;
        this.method = method;
    }

    @Override
    public Uri getUrl() {
        return uri;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public Parser<Response> getParser() {
        // The stream is never read; a new parser is made on each call, but each one returns the
        // same EMPTY instance, so callers cannot tell one response from another.
        return new Parser<Response>() {
            @Override
            public Response parse(final InputStream stream) {
                return EMPTY;
            }
        };
    }
}
