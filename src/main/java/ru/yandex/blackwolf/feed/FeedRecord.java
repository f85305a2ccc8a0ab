package ru.yandex.blackwolf.feed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.yandex.blackwolf.AppLog;

/**
 * Wraps a sync record. Missing fields read as null, 0, or a null list, depending on the getter.
 */
public class FeedRecord {

    private final com.yandex.datasync.b.d_2 record;
    private final String id;

    public FeedRecord(String id, com.yandex.datasync.b.d_2 record) {
        this.record = record;
        this.id = id;
    }

    /**
     * Keeps the order of the values and presizes the list to their count.
     */
    static <T> List<T> mapFieldValues(com.yandex.datasync.b.g fieldValues, FieldMapper<T> mapper) {
        final List<T> result = new ArrayList<>(fieldValues.a());
        for (int i = 0, size = fieldValues.a(); i < size; i++) {
            result.add(mapper.apply(fieldValues.a(i)));
        }
        return result;
    }

    private <T> List<T> mapField(String fieldId, FieldMapper<T> mapper) {
        final com.yandex.datasync.b.f_2 field = getField(fieldId);
        return field == null ? null : mapFieldValues(field.e(), mapper);
    }

    /**
     * A field whose a() is null is treated as absent and a warning is logged, so callers see null
     * instead of failing later.
     */
    private com.yandex.datasync.b.f_2 getField(String fieldId) {
        final com.yandex.datasync.b.f_2 result = record.b(fieldId);
        if (result != null && result.a() == null) {
            AppLog.warning("MOBDISK-8735",
                    "NPE prevented, record.hasField(fieldId) = " + record.a(fieldId));
            return null;
        } else {
            return result;
        }
    }

    public long getVersion() {
        return record.a();
    }

    public String getString(String fieldId) {
        final com.yandex.datasync.b.f_2 field = getField(fieldId);
        return field == null ? null : field.b();
    }

    public int getInt(String fieldId) {
        final com.yandex.datasync.b.f_2 field = getField(fieldId);
        return field == null ? 0 : field.d();
    }

    public String getRecordId() {
        return record.b();
    }

    public String getId() {
        return id;
    }

    public List<String> getStrings(String fieldId) {
        return mapField(fieldId, com.yandex.datasync.b.f_2::b);
    }

    /**
     * Returns 0 when the field is absent or holds no date.
     */
    public long getTimestamp(String fieldId) {
        final com.yandex.datasync.b.f_2 field = getField(fieldId);
        if (field == null)
            return 0;

        final Date dateValue = field.c();
        return dateValue != null ? dateValue.getTime() : 0;
    }

    @FunctionalInterface
    interface FieldMapper<T> {
        T apply(com.yandex.datasync.b.f_2 fieldValue);
    }

}
