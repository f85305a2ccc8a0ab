/*
 * Converts a record change between JSON and RecordChange, sending each element of its "changes"
 * array through one FieldChangeAdapter and from there through FieldValueAdapter. Reading fills a
 * fresh RecordChange through its setters, with members in any order. Writing emits the change
 * type, the collection id and the record id, then the field changes unless the change is a delete.
 */
package com.yandex.datasync.internal.api.retrofit.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.RecordChangeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A record change: {"change_type", "collection_id", "record_id", "changes": [field changes]}. A
 * delete carries no field changes.
 */
public class RecordChangeAdapter extends JsonAdapter<RecordChange> {

    /**
     * Reused for every field change of every record this adapter handles.
     */
    private final FieldChangeAdapter fieldChangeAdapter = new FieldChangeAdapter();

    @Override
    public RecordChange fromJson(JsonReader reader) throws IOException {
        // A JSON null yields null, not an empty change.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        RecordChange change = new RecordChange();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "change_type":
                    // "delete" upper-cases to DELETE; an unknown type makes valueOf throw.
                    change.setChangeType(RecordChangeType.valueOf(reader.nextString().toUpperCase(Locale.US)));
                    break;
                case "collection_id":
                    change.setCollectionId(reader.nextString());
                    break;
                case "record_id":
                    change.setRecordId(reader.nextString());
                    break;
                case "changes":
                    // Each "changes" member gets a new list; a record without one keeps a null
                    // list, which getChanges turns into an empty list.
                    List<FieldChange> changes = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        changes.add(fieldChangeAdapter.fromJson(reader));
                    }
                    reader.endArray();
                    change.setChanges(changes);
                    break;
                // Unknown members are skipped, which keeps the reader on the next name.
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return change;
    }

    @Override
    public void toJson(JsonWriter writer, RecordChange change) throws IOException {
        if (change == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // The change type is dereferenced here and below, so it must be set before writing.
        writer.name("change_type").value(change.getChangeType().name().toLowerCase(Locale.US));
        writer.name("collection_id").value(change.getCollectionId());
        writer.name("record_id").value(change.getRecordId());
        // Every type but DELETE writes the array even when it is empty; an insert with no fields
        // writes "changes": [].
        if (change.getChangeType() != RecordChangeType.DELETE) {
            writer.name("changes");
            writer.beginArray();
            for (FieldChange fieldChange : change.getChanges()) {
                fieldChangeAdapter.toJson(writer, fieldChange);
            }
            writer.endArray();
        }
        writer.endObject();
    }
}
