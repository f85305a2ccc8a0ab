/*
 * Stores a synced database snapshot in the record, field and value tables and rebuilds it from
 * them. saveSnapshot writes, in one transaction, a record row per record, a field row per field
 * and a value row per value, and list items point to their list's row through parent_id.
 * loadSnapshot and loadCollection read non-deleted rows through snapshot_view, rebuild nested
 * values in readRecords, then copy revision, timestamp, sync version and owner from the metadata
 * store in fillSnapshotInfo.
 */
package com.yandex.datasync.internal.database.changes;

import android.content.ContentValues;
import android.text.TextUtils;

import com.yandex.datasync.Datatype;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.api.exceptions.NotSyncedException;
import com.yandex.datasync.internal.api.exceptions.http.NotFoundException;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.database.sql.a.RecordFieldValueCursor;
import com.yandex.datasync.internal.util.CompositeKey;
import com.yandex.datasync.internal.util.QueryArgs;
import com.yandex.datasync.internal.util.TimeUtils;
import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.RecordChangeType;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.model.response.FieldEntry;
import com.yandex.datasync.internal.model.response.RecordList;
import com.yandex.datasync.internal.model.response.RecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SnapshotRepository extends AbstractDatabaseAccess<DatabaseSnapshot> {

    /**
     * Holds database metadata read by fillSnapshotInfo; it is null when the repository is built
     * from a bare wrapper, so only the three-argument constructor supports loadSnapshot and
     * loadCollection.
     */
    private final DatabaseStore snapshotStorage;
    private final Logger logger = Logger.getLogger(SnapshotRepository.class);

    /**
     * Records live in the per-database store chosen by did, while revision and owner data come
     * from the shared context database.
     */
    public SnapshotRepository(DatabaseHelper dbHelper, YDSContext context, String did) {
        super(dbHelper.getRecordDatabase(context, did));
        DatabaseWrapper wrapper = dbHelper.getContextDatabase(context);
        snapshotStorage = new DatabaseStore(wrapper);
    }

    public SnapshotRepository(DatabaseWrapper db) {
        super(db);
        snapshotStorage = null;
    }

    /**
     * When isReplaceArg is true, the new item takes its slot and the rest move down: with items at
     * positions 0, 1, 2 under one parent, inserting at 1 first moves the old 1 and 2 to 2 and 3.
     * The id that insert returns is what callers use as parent_id for the children of a list.
     */
    private long insertValueRow(ContentValues values, boolean isReplaceArg) {
        if (isReplaceArg) {
            // shift following list items to make room for the inserted one
            getDatabase().getDatabase().execSQL(" UPDATE value SET list_position = list_position +1  " +
                            "WHERE (? <= list_position AND ? = parent_id);",
                    new Object[]{values.get("list_position"),
                            values.get("parent_id")}
            );

            return insert("value", values);
        } else {
            return insert("value", values);
        }
    }

    /**
     * Entries with a null value or a null or empty field id are skipped, so no field row is
     * written for them.
     */
    private void saveFieldEntry(FieldEntry field, String collectionId, String recordId) {
        String fieldId = field.getFieldId();
        FieldValue fieldValue = field.getValue();

        if (fieldValue != null && !TextUtils.isEmpty(fieldId)) {
            saveFieldRow(collectionId, recordId, fieldId, fieldValue);
        }
    }

    /**
     * Records without a record id or a collection id are skipped; otherwise the record row is
     * written before its fields.
     */
    private void saveRecord(RecordModel record) {
        String collectionId = record.getCollectionId();
        String recordId = record.getRecordId();

        if (recordId != null && collectionId != null) {
            long revision = record.getRevision();

            saveRecordRow(collectionId, recordId, revision);

            saveFieldEntries(record.getFields(), collectionId, recordId);
        }
    }

    /**
     * Never shifts sibling positions, because a root value has no siblings.
     */
    private void saveFieldValue(FieldValue value, FieldChangeType changeType, long internalFieldId,
            long parentId, long positionInList) {
        boolean isReplaceArg = false;
        insertFieldRow(value, changeType, internalFieldId, parentId, positionInList,
                isReplaceArg);
    }

    /**
     * Each item's position is its index in the list, so a list of three items is stored at
     * positions 0, 1 and 2, each with parentId set to the list's own row.
     */
    private void saveFieldValues(List<FieldValue> values, FieldChangeType changeType,
            long internalFieldId, long parentId, boolean isReplaceArg) {

        int size = values.size();
        for (int i = 0; i < size; i++) {
            FieldValue valueField = values.get(i);
            insertFieldRow(valueField, changeType, internalFieldId, parentId, i, isReplaceArg);
        }
    }

    private void saveFieldEntries(List<FieldEntry> fields, String collectionId, String recordId) {
        for (FieldEntry field : fields) {
            saveFieldEntry(field, collectionId, recordId);
        }
    }

    /**
     * A null or empty collectionId selects every collection. In SQLite "is not" is null-aware, so
     * records whose change type column is NULL are still returned; only rows marked DELETE are
     * left out.
     */
    private RecordList queryActiveRecords(String collectionId) {
        boolean queryAllRecords = TextUtils.isEmpty(collectionId);
        String selection = "record_internal_change_type is not ?";
        if (!queryAllRecords) {
            selection = selection + " AND " + "record_collection_id" + " =?";
        }
        String[] selectionValues;
        if (queryAllRecords) {
            selectionValues = QueryArgs.of(RecordChangeType.DELETE);
        } else {
            selectionValues = QueryArgs.of(RecordChangeType.DELETE, collectionId);
        }

        RecordList result = new RecordList();
        List<RecordModel> records = readRecords(selection, selectionValues);
        result.setRecords(records);
        return result;
    }

    /**
     * The database id is the record database's table name; a missing metadata row means the
     * database was never synced, which is reported as NotSyncedException.
     */
    private void fillSnapshotInfo(DatabaseSnapshot snapshot) throws BaseException {
        if (snapshotStorage == null) {
            throw new IllegalStateException("Invalid initialization of SnapshotRepository");
        }
        String did = getDatabase().getTableName();

        if (TextUtils.isEmpty(did)) {
            throw new IllegalStateException("database id can't be null");
        }

        DatabaseInfo databaseInfo = snapshotStorage.getDatabase(did);
        if (databaseInfo == null) {
            throw new NotSyncedException("database " + did + " not synced yet");
        }
        snapshot.setRevision(databaseInfo.getRevision());
        snapshot.setTimestamp(databaseInfo.getTimestamp());
        snapshot.setSyncVersion(databaseInfo.getSyncVersion());
        snapshot.setOwner(databaseInfo.getOwner());
    }

    /**
     * Unlike loadCollection, also sets the record count; an empty database still loads, and it
     * fails only if its metadata is missing.
     */
    public DatabaseSnapshot loadSnapshot() throws BaseException {
        logger.info("Snapshot retrieving started");
        long start = System.nanoTime();
        DatabaseSnapshot snapshot = new DatabaseSnapshot();

        RecordList activeRecords = queryActiveRecords(null);
        snapshot.setRecords(activeRecords);
        snapshot.setRecordCount(activeRecords.getRecords().size());
        fillSnapshotInfo(snapshot);
        logger.info("Snapshot retrieving ended ("
                + TimeUtils.elapsedMillis(start) + "ms)");
        return snapshot;
    }

    public DatabaseSnapshot loadCollection(String collectionId) throws BaseException {
        logger.info("Collection " + collectionId + " retrieving started");
        long start = System.nanoTime();
        DatabaseSnapshot snapshot = new DatabaseSnapshot();

        // The empty check runs before fillSnapshotInfo, so an absent collection raises
        // NotFoundException even when the database itself is not synced.
        RecordList records = queryActiveRecords(collectionId);
        List<RecordModel> recordList = records.getRecords();
        if (recordList.isEmpty()) {
            throw new NotFoundException("Collection '" + collectionId + "' not found");
        }
        snapshot.setRecords(records);
        fillSnapshotInfo(snapshot);

        logger.info("Collection " + collectionId + " retrieving ended ("
                + TimeUtils.elapsedMillis(start) + "ms)");

        return snapshot;
    }

    /**
     * Each cursor row carries one value together with its field and record, so records and fields
     * are created on first sight and reused through the maps. The LinkedHashMap keeps records in
     * the order the cursor first shows them. An empty cursor yields an empty list.
     */
    public List<RecordModel> readRecords(String selection, String[] selectionArgs) {
        Map<String, RecordModel> allRecords = new LinkedHashMap<>();
        try (RecordFieldValueCursor cursor = new RecordFieldValueCursor(queryWhere("snapshot_view", selection, selectionArgs))) {
            if (cursor.moveToFirst()) {
                Map<CompositeKey, FieldEntry> allFields = new HashMap<>();
                Map<CompositeKey, FieldValue> allValues = new HashMap<>();
                // list items read before their parent value, keyed by the parent
                Map<CompositeKey, List<FieldValue>> awaitingProcessing = new HashMap<>();
                FieldValue value;
                do {
                    String recordRowId = cursor.getRecordRowId();
                    RecordModel record = allRecords.get(recordRowId);
                    if (record == null) {
                        record = new RecordModel(cursor.getRecordId(),
                                cursor.getRecordCollectionId(),
                                new ArrayList<FieldEntry>(),
                                cursor.getRecordRevision());
                        allRecords.put(recordRowId, record);
                    }
                    // Field row ids are paired with the record row id, so equal ids from different
                    // records never merge.
                    CompositeKey fieldKey = new CompositeKey(cursor.getFieldRowId(), recordRowId);
                    FieldEntry field = allFields.get(fieldKey);
                    if (field == null) {
                        field = new FieldEntry(cursor.getFieldId());
                        record.getFields().add(field);
                        allFields.put(fieldKey, field);
                    }
                    CompositeKey valueKey = new CompositeKey(cursor.getValueRowId(),
                            cursor.getFieldRowId(),
                            recordRowId);
                    // Any children already parked under this value's key are handed to the new
                    // value as its list items.
                    value = new FieldValue(cursor.getValueType(),
                            cursor.getValueValue(),
                            cursor.getValueRowId(),
                            cursor.getValueListPosition(),
                            cursor.getValueListPositionOriginal(),
                            cursor.getValueChangeType(),
                            awaitingProcessing.get(valueKey));
                    allValues.put(valueKey, value);
                    long parentId = cursor.getValueParentId();
                    // A parent id of -1 marks a top-level value, matching what saveRootField
                    // writes.
                    if (-1 == parentId) {
                        field.setValue(value);
                    } else {
                        CompositeKey parentKey = new CompositeKey(parentId, cursor.getFieldRowId(), recordRowId);
                        final FieldValue parent = allValues.get(parentKey);
                        if (parent == null) {
                            List<FieldValue> awaiting = awaitingProcessing.get(parentKey);
                            if (awaiting == null) awaiting = new ArrayList<>();
                            awaiting.add(value);
                            awaitingProcessing.put(parentKey, awaiting);
                        } else {
                            // Children that come after their parent are appended directly, so item
                            // order follows cursor order.
                            parent.getListValues().add(value);
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
        return new ArrayList<>(allRecords.values());
    }

    public void saveRecords(RecordList records) {
        for (RecordModel record : records.getRecords()) {
            saveRecord(record);
        }
    }

    /**
     * Every row is written in one transaction; success stays false if any insert throws, and that
     * flag is what finishTransaction receives. A snapshot with null records leaves the transaction
     * empty.
     */
    public void saveSnapshot(DatabaseSnapshot snapshot) {
        logger.info("Snapshot saving started");
        long start = System.nanoTime();
        beginTransaction();
        boolean success = false;
        try {
            if (snapshot.getRecords() != null) {
                saveRecords(snapshot.getRecords());
            }
            success = true;
        } finally {
            finishTransaction(success);
        }
        logger.info("Snapshot saving ended ("
                + TimeUtils.elapsedMillis(start) + "ms)");
    }

    /**
     * Parent and position of -1 mark the value as the field's root; readRecords relies on this
     * parent id to attach it to the field.
     */
    void saveRootField(FieldValue value, FieldChangeType changeType, long internalFieldId) {
        saveFieldValue(value, changeType, internalFieldId, -1, -1);
    }

    /**
     * The original position starts equal to the current one, and no change type column is written
     * when changeType is null, as for snapshot saves. A LIST value is inserted before its items,
     * so its row id can serve as their parent id; nested lists recurse depth first.
     */
    void insertFieldRow(FieldValue value, FieldChangeType changeType, long internalFieldId,
            long parentId, long position, boolean isReplaceArg) {
        ContentValues values = new ContentValues();
        values.put("internal_field_id", internalFieldId);
        values.put("type", String.valueOf(value.getDatatype()));
        values.put("value", value.getValueAsString());
        values.put("parent_id", parentId);
        values.put("list_position", position);
        values.put("list_position_original", position);
        if (changeType != null) {
            values.put("internal_change_type", changeType.name());
        }

        long valueRowId = insertValueRow(values, isReplaceArg);

        if (Datatype.LIST == value.getDatatype()) {
            saveFieldValues(value.getListValues(),
                    changeType, internalFieldId, valueRowId, isReplaceArg);
        }
    }

    public void saveRecordRow(String collectionId, String recordId, long revision) {
        ContentValues values = new ContentValues();
        values.put("collection_id", collectionId);
        values.put("record_id", recordId);
        values.put("revision", revision);
        insert("record", values);
    }

    /**
     * The field row is inserted first because its returned id becomes internal_field_id of the
     * root value and of every nested list item.
     */
    public void saveFieldRow(String collectionId, String recordId, String fieldId, FieldValue value) {
        ContentValues values = new ContentValues();
        values.put("record_id", recordId);
        values.put("collection_id", collectionId);
        values.put("field_id", fieldId);

        long internalFieldId = insert("field", values);
        saveRootField(value, null, internalFieldId);
    }
}
