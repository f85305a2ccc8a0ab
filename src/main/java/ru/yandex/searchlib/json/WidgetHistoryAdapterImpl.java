/*
 * Stores widget search history as UTF-8 JSON streams and leaves the actual layout to
 * HistoryStreamAdapter in both directions. Only the stream forms work; the String form of toJson
 * throws UnsupportedOperationException.
 */
package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import ru.yandex.searchlib.history.HistoryItem;

public class WidgetHistoryAdapterImpl implements WidgetHistoryAdapter {

    @Override
    public Object fromJson(final InputStream inputStream) throws IOException, JsonException {
        final JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        final List<HistoryItem> items = HistoryStreamAdapter.readHistory(reader);
        // Closing the JsonReader also closes the wrapped InputStreamReader and the caller's
        // stream.
        reader.close();
        return items;
    }

    @Override
    public String toJson(final Object src) throws IOException, JsonException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void toJson(final Object src, final OutputStream outputStream) throws IOException, JsonException {
        // src must be a List of HistoryItem. The cast is unchecked, so wrong element types only
        // surface as ClassCastException inside writeHistory.
        @SuppressWarnings("unchecked")
        final List<HistoryItem> items = (List<HistoryItem>) src;
        final JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream, "UTF-8"));
        HistoryStreamAdapter.writeHistory(writer, items);
        // close flushes the buffered OutputStreamWriter, and without it the tail of the JSON could
        // stay unwritten; it also closes the caller's stream.
        writer.close();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
