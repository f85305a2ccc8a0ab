/*
 * Converts a rates informer response between JSON and RatesInformerResponse objects. readResponse
 * walks the top-level object for "data" and "ttl", descends into data.groups, and reads the "rows"
 * array of the first group through readItems, which calls readItem once per row object. It builds
 * the response with a list that is never null. writeResponse emits the same nesting with exactly
 * one group, so a written response reads back into the same rows. The reader must already be
 * inside the top-level object, and readResponse stops at its closing brace without consuming it.
 */
package ru.yandex.searchlib.json;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.informers.InformerResponse;
import ru.yandex.searchlib.informers.main.RatesInformerResponse;

class RatesInformerResponseAdapter extends BaseInformerResponseAdapter {

    /**
     * Turns a missing list into an immutable empty one, so the finished response never holds null
     * even when "data", "groups" or "rows" was absent.
     */
    private static List<RatesInformerResponse.RatesItem> orEmpty(final List<RatesInformerResponse.RatesItem> items) {
        return items != null ? items : Collections.<RatesInformerResponse.RatesItem>emptyList();
    }

    /**
     * Consumes one JSON array of row objects and passes each element to readItem; an empty array
     * gives an empty, modifiable list.
     */
    private static List<RatesInformerResponse.RatesItem> readItems(final JsonReader reader) throws IOException, JsonException {
        final List<RatesInformerResponse.RatesItem> items = new ArrayList<>();
        reader.beginArray();
        while (reader.peek() != JsonToken.END_ARRAY) {
            items.add(readItem(reader));
        }
        reader.endArray();
        return items;
    }

    /**
     * Reads one row object into a RatesItem. Absent keys leave their field null, and unknown keys
     * are skipped so extra server fields don't break parsing.
     */
    private static RatesInformerResponse.RatesItem readItem(final JsonReader reader) throws IOException, JsonException {
        reader.beginObject();
        String code = null;
        Float value = null;
        String trend = null;
        String format = null;
        String note = null;
        while (reader.peek() != JsonToken.END_OBJECT) {
            final String name = reader.nextName();
            switch (name) {
                case "t":
                    code = JsonHelper.readStringOrNull(reader);
                    break;

                case "v1":
                    // Decimal commas are turned into dots before parsing, so "64,35" becomes
                    // 64.35f; text that still isn't a number makes Float.valueOf throw
                    // NumberFormatException.
                    value = Float.valueOf(reader.nextString().replace(',', '.'));
                    break;

                case "trend":
                    trend = JsonHelper.readStringOrNull(reader);
                    break;

                case "format":
                    format = JsonHelper.readStringOrNull(reader);
                    break;

                case "url":
                    // The "url" key is stored in the item's note field, and writeResponse writes
                    // getNote back under "url".
                    note = JsonHelper.readStringOrNull(reader);
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new RatesInformerResponse.RatesItem(code, value, trend, format, note);
    }

    @Override
    public String getName() {
        return "currency";
    }

    @Override
    public String getId() {
        return "stocks";
    }

    @Override
    public InformerResponse readResponse(final JsonReader reader) throws IOException, JsonException {
        // Long.MAX_VALUE stays as the ttl when the response has no "ttl" key.
        long ttl = Long.MAX_VALUE;
        List<RatesInformerResponse.RatesItem> items = null;

        while (reader.peek() != JsonToken.END_OBJECT) {
            final String name = reader.nextName();
            switch (name) {
                case "data":
                    reader.beginObject();
                    while (reader.peek() != JsonToken.END_OBJECT) {
                        final String name1 = reader.nextName();
                        switch (name1) {
                            case "groups":
                                reader.beginArray();
                                // An empty groups array yields an empty list at once, because the
                                // else branch needs at least one object to call beginObject on.
                                if (reader.peek() == JsonToken.END_ARRAY) {
                                    reader.endArray();
                                    items = new ArrayList<>();
                                } else {
                                    // only the first group is read, the rest are skipped
                                    reader.beginObject();
                                    List<RatesInformerResponse.RatesItem> item = null;
                                    while (reader.peek() != JsonToken.END_OBJECT) {
                                        final String groupInnerName = reader.nextName();
                                        switch (groupInnerName) {
                                            case "rows":
                                                item = readItems(reader);
                                                break;

                                            default:
                                                reader.skipValue();
                                                break;
                                        }
                                    }
                                    reader.endObject();
                                    // The remaining groups must be consumed before endArray, which
                                    // would fail while array elements are still pending.
                                    JsonHelper.skipUntilEndArray(reader);
                                    reader.endArray();
                                    items = orEmpty(item);
                                }
                                break;

                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    break;

                case "ttl":
                    // ttl arrives in seconds and is kept in milliseconds, so 600 becomes 600000;
                    // TimeUnit saturates at Long.MAX_VALUE instead of overflowing.
                    ttl = TimeUnit.SECONDS.toMillis(reader.nextLong());
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        return new RatesInformerResponse(orEmpty(items), ttl);
    }

    @Override
    public void writeResponse(final JsonWriter writer, final InformerResponse response) throws IOException {
        // The cast throws ClassCastException if another informer's response is passed in.
        final RatesInformerResponse ratesResponse = (RatesInformerResponse)response;
        writer.beginObject();
        writeFields(writer, ratesResponse);
        writer.name("data");
        writer.beginObject();
        writer.name("groups");
        writer.beginArray();
        writer.beginObject();
        final List<RatesInformerResponse.RatesItem> items = ratesResponse.getItems();
        writer.name("rows");
        writer.beginArray();
        // Each row always writes the names "t", "trend", "url" and "format", whatever their
        // values.
        for (RatesInformerResponse.RatesItem item : items) {
            writer.beginObject()
                    .name("t").value(item.getCode())
                    .name("trend").value(item.getApiTrend())
                    .name("url").value(item.getNote())
                    .name("format").value(item.getFormat());
            final Float value = item.getValue();
            // v1 is left out when the value is null, which readItem reads back as a null value.
            // When present it is written as a number, which nextString in readItem also accepts.
            if (value != null) {
                writer.name("v1").value(value);
            }
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
        writer.endArray();
        writer.endObject();
        writer.endObject();
    }
}
