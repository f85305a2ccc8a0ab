package ru.yandex.searchlib.informers;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;

import ru.yandex.searchlib.json.JsonException;

/**
 * Reads and writes one informer's block of the informers response.
 */
public interface InformerResponseAdapter<R extends InformerResponse> {
    /**
     * The block's name in the response.
     */
    String getName();

    String getId();

    R readResponse(JsonReader reader) throws IOException, JsonException;

    void writeResponse(JsonWriter writer, R response) throws IOException;
}
