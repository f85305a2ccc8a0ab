/*
 * Decorator that forwards each call to a wrapped JsonAdapter and converts EOFException and any
 * RuntimeException into JsonException. Truncated or malformed input is thus reported as a parse
 * error, while other IOExceptions pass through unchanged.
 */
package ru.yandex.searchlib.json;

import androidx.annotation.Keep;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.yandex.searchlib.informers.WrapperInformersAdapter;

@Keep
class JsonReaderAdapterWrapper<T> implements WrapperInformersAdapter<T>, TypedJsonAdapter<T> {

    private final JsonAdapter<T> mWrappedAdapter;

    JsonReaderAdapterWrapper(JsonAdapter<T> adapter) {
        mWrappedAdapter = adapter;
    }

    @Override
    public T fromJson(final InputStream stream) throws IOException, JsonException {
        try {
            return mWrappedAdapter.fromJson(stream);
        } catch (EOFException | RuntimeException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public T fromJson(InputStream stream, Class<T> clazz) throws IOException, JsonException {
        try {
            // Requires the wrapped adapter to also be a TypedJsonAdapter; otherwise the
            // ClassCastException is caught below and rethrown as JsonException.
            return ((TypedJsonAdapter<T>) mWrappedAdapter).fromJson(stream, clazz);
        } catch (EOFException | RuntimeException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public int getVersion() {
        return mWrappedAdapter.getVersion();
    }

    @Override
    public JsonAdapter<T> getWrappedAdapter() {
        return mWrappedAdapter;
    }

    @Override
    public String toJson(final T object) throws IOException, JsonException {
        try {
            return mWrappedAdapter.toJson(object);
        } catch (EOFException | RuntimeException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public void toJson(final T object, final OutputStream stream) throws IOException, JsonException {
        try {
            mWrappedAdapter.toJson(object, stream);
        } catch (EOFException | RuntimeException e) {
            throw new JsonException(e);
        }
    }

}
