package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.searchlib.history.HistoryItem;

/**
 * Adapter to read and write {@link HistoryItem} to stream.
 */
class HistoryStreamAdapter {

    /**
     * Read history items from json stream.
     * @param reader {@link JsonReader} source stream.
     * @return {@link List} of {@link HistoryItem} items.
     * @throws IOException If unable read from stream.
     * @throws JsonException If unable parse json from stream.
     */
    public static List<HistoryItem> readHistory(JsonReader reader) throws IOException, JsonException {
        try {
            reader.beginObject();
            // Only the first name of the root object is checked; any fields after "history" are
            // never read.
            if ("history".equals(reader.nextName())) {
                return readItems(reader);
            } else {
                throw new JsonException("Root name is not \"history\"");
            }
        } catch (IllegalStateException e) {
            // JsonReader reports a wrong token type with IllegalStateException; callers see it as
            // JsonException instead.
            throw new JsonException(e);
        }
    }

    /**
     * Write history items to json stream.
     * @param jsonWriter {@link JsonWriter} destination stream.
     * @param historyItems {@link List} of {@link HistoryItem} items.
     * @throws IOException If unable write to stream.
     * @throws JsonException If unable build json for stream.
     */
    public static void writeHistory(JsonWriter jsonWriter, List<HistoryItem> historyItems)
            throws IOException, JsonException {
        jsonWriter.beginObject().name("history");
        jsonWriter.beginArray();
        for (HistoryItem historyItem : historyItems) {
            // A null item aborts the write part way, leaving the stream with an unclosed array and
            // object.
            if (historyItem == null) {
                throw new JsonException("item must not be null");
            }
            // A null url is written as a JSON null, which readNullableString accepts on the way
            // back.
            jsonWriter.beginObject().name("text").value(historyItem.text)
                    .name("query").value(historyItem.query)
                    .name("url").value(historyItem.url).endObject();
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }

    private static List<HistoryItem> readItems(JsonReader reader) throws IOException, JsonException {
        reader.beginArray();
        List<HistoryItem> items = new ArrayList<>();
        while (reader.peek() != JsonToken.END_ARRAY) {
            items.add(readItem(reader));
        }
        reader.endArray();
        return items;
    }

    private static HistoryItem readItem(JsonReader reader) throws IOException, JsonException {
        String text = null;
        String query = null;
        String url = null;
        reader.beginObject();
        while (reader.peek() != JsonToken.END_OBJECT) {
            String name = reader.nextName();
            switch (name) {
                case "text":
                    text = readNullableString(reader);
                    break;
                case "query":
                    query = readNullableString(reader);
                    break;
                case "url":
                    url = readNullableString(reader);
                    break;
                default:
                    // Unknown fields are skipped so that newer item formats still load.
                    reader.skipValue();
            }
        }
        reader.endObject();

        // Text and query are required and url is optional, so an item missing either required
        // field fails the whole list.
        if (text == null || query == null) {
            throw new JsonException("text or query is null");
        }
        return new HistoryItem(text, query, url);
    }

    private static String readNullableString(JsonReader reader) throws IOException {
        String value;
        if (reader.peek() != JsonToken.NULL) {
            value = reader.nextString();
        } else {
            reader.nextNull();
            value = null;
        }
        return value;
    }

}
