package com.yandex.searchlib.json;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an object from JSON.
 */
public interface JsonAdapter<T> {
    T fromJson(InputStream stream) throws IOException, JsonException;
}
