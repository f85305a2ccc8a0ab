/*
 * Reads and writes one typed field value, calling itself for list items so that lists can nest.
 * Reading collects the "type" member and whichever other member holds the payload, whatever its
 * name. It then builds a FieldValue from the type, the scalar as text and the item list. Writing
 * picks the getter from the datatype and names the payload member after it.
 */
package com.yandex.datasync.internal.api.retrofit.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.yandex.datasync.Datatype;
import com.yandex.datasync.internal.model.FieldValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A value is an object with its "type" and one member named after the type that holds the value:
 * {"type": "string", "string": "text"}, {"type": "list", "list": [values]}, {"type": "nan",
 * "nan": true}.
 */
public class FieldValueAdapter extends JsonAdapter<FieldValue> {

    @Override
    public FieldValue fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        // All three start as null because members may arrive in any order; they are combined only
        // after endObject.
        Datatype datatype = null;
        String value = null;
        List<FieldValue> values = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("type".equals(name)) {
                // Locale.US makes "integer" map to INTEGER whatever the device locale is.
                datatype = Datatype.valueOf(reader.nextString().toUpperCase(Locale.US));
                continue;
            }
            // The payload is recognized by its token, not its name: an array becomes list items,
            // and a boolean, number or string becomes text.
            switch (reader.peek()) {
                case BEGIN_ARRAY:
                    values = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        values.add(fromJson(reader));
                    }
                    reader.endArray();
                    break;
                case BOOLEAN:
                    // Booleans are kept as "true" or "false", so every scalar payload fits the one
                    // String slot.
                    value = String.valueOf(reader.nextBoolean());
                    break;
                case NUMBER:
                case STRING:
                    // On a number token nextString returns its literal text, so 42 is kept as "42"
                    // without passing through a double.
                    value = reader.nextString();
                    break;
                // Objects and JSON nulls in a payload member are skipped, so no value is taken
                // from them.
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // A list whose items member was absent still gets an empty list, never null.
        if (datatype == Datatype.LIST && values == null) {
            values = new ArrayList<>();
        }
        return new FieldValue(datatype, value, 0, 0, 0, null, values);
    }

    @Override
    public void toJson(JsonWriter writer, FieldValue value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        // A value without a datatype is written with type "null".
        Datatype datatype = value.getDatatype() == null ? Datatype.NULL : value.getDatatype();
        String typeName = datatype.name().toLowerCase(Locale.US);
        writer.beginObject();
        writer.name("type").value(typeName);
        writer.name(typeName);
        switch (datatype) {
            case STRING:
                writer.value(value.getStringValue());
                break;
            case BINARY:
                writer.value(value.getBinaryValue());
                break;
            case DATETIME:
                writer.value(value.getDatetimeValue());
                break;
            case INTEGER:
                writer.value(value.getIntegerValue());
                break;
            case DOUBLE:
                writer.value(value.getDoubleValue());
                break;
            case BOOLEAN:
                writer.value(value.getBooleanValue());
                break;
            case LIST:
                writer.beginArray();
                for (FieldValue item : value.getListValues()) {
                    toJson(writer, item);
                }
                writer.endArray();
                break;
            // Every other datatype, including the NULL fallback above, writes true as its member's
            // value.
            default:
                writer.value(true);
                break;
        }
        writer.endObject();
    }
}
