/*
 * Converts one field change between its JSON object and a FieldChange, reading members in any
 * order and handing each "value" member to a FieldValueAdapter. Reading fills a fresh FieldChange
 * through its setters. Writing always emits change_type and field_id, then picks the extra members
 * from the change type. RecordChangeAdapter runs every entry of a record's "changes" array through
 * this adapter.
 */
package com.yandex.datasync.internal.api.retrofit.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldChangeType;

import java.io.IOException;
import java.util.Locale;

/**
 * A field change: {"change_type", "field_id", "value", "list_item", "list_item_dest"}. Only the
 * members its change type uses are written.
 */
public class FieldChangeAdapter extends JsonAdapter<FieldChange> {

    /**
     * One FieldValueAdapter per instance, reused for every value read or written.
     */
    private final FieldValueAdapter valueAdapter = new FieldValueAdapter();

    @Override
    public FieldChange fromJson(JsonReader reader) throws IOException {
        // A JSON null yields null rather than an empty FieldChange.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        FieldChange change = new FieldChange();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "change_type":
                    // The wire name is upper-cased with Locale.US to match the enum constant, so
                    // "list_item_move" becomes LIST_ITEM_MOVE; a name with no constant makes
                    // valueOf throw IllegalArgumentException.
                    change.setChangeType(FieldChangeType.valueOf(reader.nextString().toUpperCase(Locale.US)));
                    break;
                case "field_id":
                    change.setFieldId(reader.nextString());
                    break;
                case "value":
                    change.setValue(valueAdapter.fromJson(reader));
                    break;
                case "list_item":
                    change.setListItem(reader.nextInt());
                    break;
                case "list_item_dest":
                    change.setListItemDest(reader.nextInt());
                    break;
                // Unknown members are skipped, which leaves the reader positioned on the next
                // name.
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return change;
    }

    @Override
    public void toJson(JsonWriter writer, FieldChange change) throws IOException {
        if (change == null) {
            writer.nullValue();
            return;
        }
        // The type is dereferenced below, so writing a change without a type throws a
        // NullPointerException.
        FieldChangeType type = change.getChangeType();
        writer.beginObject();
        writer.name("change_type").value(type.name().toLowerCase(Locale.US));
        writer.name("field_id").value(change.getFieldId());
        // For example, a LIST_ITEM_DELETE change writes change_type, field_id and list_item, but
        // no value.
        if (type == FieldChangeType.SET || type == FieldChangeType.LIST_ITEM_SET
                || type == FieldChangeType.LIST_ITEM_INSERT) {
            writer.name("value");
            valueAdapter.toJson(writer, change.getValue());
        }
        if (type == FieldChangeType.LIST_ITEM_SET || type == FieldChangeType.LIST_ITEM_INSERT
                || type == FieldChangeType.LIST_ITEM_DELETE || type == FieldChangeType.LIST_ITEM_MOVE) {
            writer.name("list_item").value(change.getListItem());
        }
        // Only a move needs a destination: moving item 2 to position 0 writes list_item 2 and
        // list_item_dest 0.
        if (type == FieldChangeType.LIST_ITEM_MOVE) {
            writer.name("list_item_dest").value(change.getListItemDest());
        }
        writer.endObject();
    }
}
