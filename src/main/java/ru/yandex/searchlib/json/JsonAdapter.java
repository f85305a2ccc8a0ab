package ru.yandex.searchlib.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes objects as JSON; the version tells stored data of an older format apart.
 */
public interface JsonAdapter<T> {
    T fromJson(InputStream stream) throws IOException, JsonException;

    String toJson(T object) throws IOException, JsonException;

    void toJson(T object, OutputStream stream) throws IOException, JsonException;

    int getVersion();
}
