/*
 * Reads and writes trend responses: an object with a numeric age, a trends array of objects
 * carrying a query, and a nullable meta string. fromJson collects the non-blank queries into a
 * TrendResponse, and toJson writes the same layout back, so its output can be read again.
 */
package ru.yandex.searchlib.json;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.searchlib.informers.trend.TrendResponse;
import ru.yandex.searchlib.util.Utils;

/**
 * Reads and writes {@link TrendResponse} with {@link JsonReader} and {@link JsonWriter}.
 */
class JsonReaderTrendResponseJsonAdapter implements JsonAdapter {

    /**
     * Consumes one trends element and returns its trimmed query, or null when the field is missing
     * or blank; for example {"query":"  "} yields null.
     */
    private static String readQuery(JsonReader reader) throws IOException {
        String query = null;
        reader.beginObject();
        while (reader.peek() != JsonToken.END_OBJECT) {
            switch (reader.nextName()) {
                case "query":
                    query = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        // Trimming before the emptiness check makes whitespace-only queries count as empty.
        if (query != null) {
            query = query.trim();
        }
        reader.endObject();
        if (TextUtils.isEmpty(query)) {
            query = null;
        }
        return query;
    }

    @Override
    public Object fromJson(InputStream stream) throws IOException, JsonException {
        JsonReader reader = JsonHelper.fromStream(stream);
        JsonHelper.startWithBeginObject(reader);
        // Age stays zero when the field is absent.
        long age = 0;
        List<String> trends = null;
        String shuffle = null;
        while (reader.peek() != JsonToken.END_OBJECT) {
            switch (reader.nextName()) {
                case "age":
                    age = reader.nextLong();
                    break;
                case "trends":
                    reader.beginArray();
                    // Creating the list here means an empty trends array still counts as present
                    // and passes the null check below.
                    trends = new ArrayList<>();
                    while (reader.peek() != JsonToken.END_ARRAY) {
                        String query = readQuery(reader);
                        // Blank or missing queries are dropped rather than stored as nulls.
                        if (query != null) {
                            trends.add(query);
                        }
                    }
                    reader.endArray();
                    break;
                case "meta":
                    // meta may be JSON null; shuffle then stays null, as when the field is absent.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                    } else {
                        shuffle = reader.nextString();
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Without a trends field the response is rejected; age and meta are optional.
        if (trends == null) {
            throw new JsonException("Trend response is null");
        }
        return new TrendResponse(age, trends, shuffle);
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String toJson(Object object) throws IOException, JsonException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void toJson(Object object, OutputStream stream)
            throws IOException, JsonException {
        TrendResponse trendResponse = (TrendResponse) object;
        JsonWriter writer = null;
        try {
            writer = JsonHelper.fromStream(stream);
            writer.beginObject();
            // The value written under age comes from getTtl, and fromJson reads it back as age.
            writer.name("age").value(trendResponse.getTtl());
            // When queries are null the trends field is omitted, and reading that output back
            // throws JsonException.
            if (trendResponse.getQueries() != null) {
                List<String> queries = trendResponse.getQueries();
                writer.name("trends");
                writer.beginArray();
                for (String query : queries) {
                    writer.beginObject();
                    writer.name("query").value(query);
                    writer.endObject();
                }
                writer.endArray();
            }
            // Written even when null; JsonWriter then emits a JSON null, which fromJson accepts.
            writer.name("meta").value(trendResponse.getShuffle());
            writer.endObject();
        } finally {
            // Closes the writer, and with it the caller's stream, even when writing fails.
            Utils.closeQuietly(writer);
        }
    }

}
