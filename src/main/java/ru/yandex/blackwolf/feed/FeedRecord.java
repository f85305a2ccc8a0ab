/*
 * Wraps a synced data record together with an id and reads typed field values from it. Every
 * getter goes through getField, which treats a field whose model is null as absent and logs a
 * warning instead of letting the read fail. A missing field reads as null for strings and lists,
 * and as 0 for ints and timestamps.
 */
package ru.yandex.blackwolf.feed;

import com.yandex.datasync.data.FieldValue;
import com.yandex.datasync.data.FieldValues;
import com.yandex.datasync.data.Record;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.yandex.blackwolf.AppLog;

public class FeedRecord {

    private final Record record;
    private final String id;

    public FeedRecord(String id, Record record) {
        this.record = record;
        this.id = id;
    }

    /**
     * Applies the mapper to each value in index order and collects the results in a list presized
     * to the value count.
     */
    static <T> List<T> mapFieldValues(FieldValues fieldValues, FieldMapper<T> mapper) {
        final List<T> result = new ArrayList<>(fieldValues.getSize());
        for (int i = 0, size = fieldValues.getSize(); i < size; i++) {
            result.add(mapper.apply(fieldValues.getValue(i)));
        }
        return result;
    }

    private <T> List<T> mapField(String fieldId, FieldMapper<T> mapper) {
        final FieldValue field = getField(fieldId);
        return field == null ? null : mapFieldValues(field.getFieldValues(), mapper);
    }

    /**
     * A field that exists but has no model is logged and then handled like a missing one, so
     * callers get null rather than a NullPointerException further down.
     */
    private FieldValue getField(String fieldId) {
        final FieldValue result = record.getField(fieldId);
        if (result != null && result.getModel() == null) {
            AppLog.warning("MOBDISK-8735",
                    "NPE prevented, record.hasField(fieldId) = " + record.hasField(fieldId));
            return null;
        } else {
            return result;
        }
    }

    public long getVersion() {
        return record.getRevision();
    }

    public String getString(String fieldId) {
        final FieldValue field = getField(fieldId);
        return field == null ? null : field.getStringValue();
    }

    public int getInt(String fieldId) {
        final FieldValue field = getField(fieldId);
        return field == null ? 0 : field.getIntValue();
    }

    public String getRecordId() {
        return record.getRecordId();
    }

    public String getId() {
        return id;
    }

    public List<String> getStrings(String fieldId) {
        return mapField(fieldId, FieldValue::getStringValue);
    }

    /**
     * Returns epoch milliseconds, or 0 when the field or its date is absent, so a missing date
     * reads the same as the epoch itself.
     */
    public long getTimestamp(String fieldId) {
        final FieldValue field = getField(fieldId);
        if (field == null)
            return 0;

        final Date dateValue = field.getDateValue();
        return dateValue != null ? dateValue.getTime() : 0;
    }

    @FunctionalInterface
    interface FieldMapper<T> {
        T apply(FieldValue fieldValue);
    }

}
