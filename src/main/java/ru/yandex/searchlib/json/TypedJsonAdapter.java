package ru.yandex.searchlib.json;

import java.io.IOException;
import java.io.InputStream;

/**
 * An adapter that can also read into a given class.
 */
public interface TypedJsonAdapter<T> extends JsonAdapter<T> {
    T fromJson(InputStream stream, Class<T> clazz) throws IOException, JsonException;
}
