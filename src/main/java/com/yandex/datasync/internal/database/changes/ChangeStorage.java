/*
 * Saves a collection's pending local changes into the record, field and value tables and reads
 * them back as RecordChange objects. saveChanges runs in one transaction: each record row is
 * inserted or re-tagged with its change type, then each field change writes or re-tags a field
 * row, looks up that row's id and edits its value rows, using SnapshotRepository to write new
 * values. loadRecordChanges walks the record rows whose internal_change_type is set and rebuilds
 * their field changes from the tagged field and value rows, with ChangeListDiffer producing the
 * list-item changes.
 */
package com.yandex.datasync.internal.database.changes;

import android.content.ContentValues;
import android.text.TextUtils;

import com.yandex.datasync.Datatype;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.sql.a.FieldChangeCursor;
import com.yandex.datasync.internal.database.sql.a.FieldValueCursor;
import com.yandex.datasync.internal.database.sql.a.RecordCursor;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.RecordChangeType;
import com.yandex.datasync.internal.util.QueryArgs;
import com.yandex.datasync.internal.util.TimeUtils;
import com.yandex.datasync.internal.diff.ChangeListDiffer;

import java.util.ArrayList;
import java.util.List;

public class ChangeStorage extends AbstractDatabaseAccess<List<RecordChange>> {

    private final Logger log = Logger.getLogger(ChangeStorage.class);
    /**
     * Writes value rows for SET and list-insert changes. It is opened on the same DatabaseHelper,
     * context and collection as the record database this class queries.
     */
    private final SnapshotRepository fieldWriter;

    public ChangeStorage(DatabaseHelper databaseHelper, YDSContext context, String collectionId) {
        super(databaseHelper.getRecordDatabase(context, collectionId));
        this.fieldWriter = new SnapshotRepository(databaseHelper, context, collectionId);
    }

    /**
     * Handles field change types other than SET and DELETE. All non-root values of the field row,
     * those whose parent_id is not -1, go with the field id to ChangeListDiffer, which produces
     * the field changes.
     */
    private List<FieldChange> readFieldChanges(final FieldChangeCursor cursor) {
        final List<FieldValue> values = loadChildValues(cursor.getRowId());
        return ChangeListDiffer.diff(cursor.getFieldId(), values);
    }

    /**
     * Only field rows tagged with a change type are read. A SET field yields one change per loaded
     * root value, each carrying that value. A DELETE field yields one value-less change per loaded
     * root value, so it yields none when loadFieldValues returns an empty list.
     */
    private List<FieldChange> loadFieldChanges(String collectionId, String recordId) {
        List<FieldChange> changes = new ArrayList<>();
        String whereClause = "internal_change_type is not null "
                + " AND collection_id =? "
                + " AND record_id =? ";
        String[] whereArgs = new String[]{collectionId, recordId};
        try (FieldChangeCursor fieldCursor = new FieldChangeCursor(
                queryWhere("field", whereClause, whereArgs))) {

            if (fieldCursor.moveToFirst()) {
                do {
                    FieldChangeType changeType = fieldCursor.getChangeType();
                    switch (changeType) {
                        case SET:
                            for (FieldValue value : loadFieldValues(
                                    collectionId, recordId, fieldCursor.getFieldId())) {
                                FieldChange change = new FieldChange(fieldCursor);
                                change.setValue(value);
                                changes.add(change);
                            }
                            break;
                        case DELETE:
                            for (FieldValue value : loadFieldValues(
                                    collectionId, recordId, fieldCursor.getFieldId())) {
                                changes.add(new FieldChange(fieldCursor));
                            }
                            break;
                        default:
                            changes.addAll(readFieldChanges(fieldCursor));
                    }
                } while (fieldCursor.moveToNext());
            }
        }
        return changes;
    }

    /**
     * Returns the field's tagged root values (parent_id -1), sorted by list_position. The field
     * row id comes from loadFieldId and is -1 when the field row is missing.
     */
    private List<FieldValue> loadFieldValues(
            String collectionId, String recordId, String fieldId) {
        List<FieldValue> changes = new ArrayList<>();
        final long fieldRowId = loadFieldId(collectionId, recordId, fieldId);
        String whereClause = "internal_field_id =? "
                + " AND parent_id =? "
                + " AND internal_change_type is not null ";
        String[] whereArgs = QueryArgs.of(fieldRowId, -1L);
        try (FieldValueCursor valuesCursor = new FieldValueCursor(
                queryWhere("value", whereClause, whereArgs))) {

            if (valuesCursor.moveToFirst()) {
                // Only the first row's type is checked, and it decides for the whole field. A
                // non-list value, or a list tagged SET or DELETE, loads every root value. A list
                // tagged with any other change type returns an empty list.
                if (Datatype.LIST != valuesCursor.getValueType() ||
                       FieldChangeType.SET == valuesCursor.getChangeType() ||
                        FieldChangeType.DELETE == valuesCursor.getChangeType()) {
                    changes.addAll(queryValues(
                            whereClause,
                            QueryArgs.of(Long.valueOf(fieldRowId), Long.valueOf(-1L)),
                            fieldRowId));
                }
            }
        }
        return changes;
    }

    /**
     * Runs the given filter sorted by list_position ascending. For each LIST value, the children
     * are fetched with loadValuesByParent, passing the value's timestamp as the parent id, and
     * attached as its list items.
     */
    private List<FieldValue> queryValues(String whereString,
                                         String[] whereArgs,
                                         long fieldRowId) {
        List<FieldValue> changes = new ArrayList<>();
        try (FieldValueCursor valuesCursor = new FieldValueCursor(
                query("value", whereString, whereArgs, "list_position asc"))) {

            if (valuesCursor.moveToFirst()) {
                do {
                    FieldValue value = new FieldValue(valuesCursor);
                    if (Datatype.LIST == value.getDatatype()) {
                        List<FieldValue> values = loadValuesByParent(
                                fieldRowId,
                                value.getTimestamp());
                        value.setDatatype(Datatype.LIST);
                        value.setListValues(values);
                    }
                    changes.add(value);
                } while (valuesCursor.moveToNext());
            }
        }
        return changes;
    }

    /**
     * Every value row of the field, root and child, is tagged DELETE and kept rather than removed.
     * Because the tag is not null, loadFieldValues still finds these rows.
     */
    private void deleteFieldValues(long fieldRowId) {
        ContentValues values = new ContentValues();
        values.put("internal_change_type", FieldChangeType.DELETE.name());
        String whereClause = "internal_field_id =? ";
        String[] whereArgs = QueryArgs.of(Long.valueOf(fieldRowId));
        update("value", values, whereClause, whereArgs);
    }

    /**
     * Tags the value rows at that list position as LIST_ITEM_DELETE and keeps them. deleteListItem
     * below removes such rows instead.
     */
    private void markListItemDeleted(long fieldRowId, int deleteListItem) {
        ContentValues values = new ContentValues();
        values.put("internal_change_type", FieldChangeType.LIST_ITEM_DELETE.name());
        String whereClause = "internal_field_id =? "
                + " AND list_position =? ";
        String[] whereArgs = QueryArgs.of(Long.valueOf(fieldRowId), Integer.valueOf(deleteListItem));
        update("value", values, whereClause, whereArgs);
    }

    /**
     * Removes the value rows at the position, making room for the replacement that the
     * LIST_ITEM_SET fall-through writes next.
     */
    private void deleteListItem(long fieldRowId, long listItem) {
        String whereClause = "internal_field_id =? "
                + " AND list_position =? ";

        String[] whereArgs = QueryArgs.of(Long.valueOf(fieldRowId), Long.valueOf(listItem));
        delete("value", whereClause, whereArgs);
    }

    /**
     * Tags only the field's root value rows (parent_id -1), which are the rows whose type
     * loadFieldValues checks.
     */
    private void updateFieldChangeType(FieldChangeType changeType, long fieldRowId) {
        final String where = "internal_field_id =? "
                + " AND parent_id =? ";
        final String[] whereArgs = QueryArgs.of(Long.valueOf(fieldRowId), Long.valueOf(-1L));

        final ContentValues values = new ContentValues();
        values.put("internal_change_type", changeType.name());
        update("value", values, where, whereArgs);
    }

    /**
     * Writes a list item through SnapshotRepository. It passes the id of the field's first value
     * row (or -1 when there is none) and the item position. storeEmptyList is false only for
     * LIST_ITEM_SET, and a change without a value writes nothing.
     */
    private void saveFieldValueChange(FieldChange change, long fieldRowId) {
        long firstValueId = loadFirstValueId(fieldRowId);
        boolean storeEmptyList = change.getChangeType() != FieldChangeType.LIST_ITEM_SET;
        final FieldValue value = change.getValue();
        if (value != null) {
            fieldWriter.insertFieldRow(
                    value, change.getChangeType(),
                    fieldRowId,
                    firstValueId,
                    change.getListItem(),
                    storeEmptyList);
        }
    }

    /**
     * A change missing its collection id, record id or change type is skipped without error, and
     * its field changes are not saved either.
     */
    private void saveRecordChange(RecordChange record) {
        final String collectionId = record.getCollectionId();
        final String recordId = record.getRecordId();
        final RecordChangeType changeType = record.getChangeType();
        final List<FieldChange> fieldChanges = record.getChanges();
        if (!TextUtils.isEmpty(collectionId)
                && !TextUtils.isEmpty(recordId)
                && changeType != null) {
            saveRecord(collectionId, recordId, changeType, fieldChanges);
        }
    }

    /**
     * Stores a whole-field value as the root under the field row. A null value leaves only the
     * field row written by saveFieldRow.
     */
    private void saveValue(FieldValue value, FieldChangeType changeType, long fieldRowId) {
        if (value != null) {
            fieldWriter.saveRootField(value, changeType, fieldRowId);
        }
    }

    /**
     * INSERT and SET add a new record row. UPDATE and DELETE only re-tag the existing row matched
     * by collection and record id, so if no row matches, the record table is unchanged. Field
     * changes are saved afterwards in every case.
     */
    private void saveRecord(String collectionId, String recordId,
                            RecordChangeType changeType, List<FieldChange> fieldChanges) {

        ContentValues recordInsertValues = new ContentValues();
        recordInsertValues.put("internal_change_type", changeType.name());
        switch (changeType) {
            case INSERT:
            case SET:
                recordInsertValues.put("collection_id", collectionId);
                recordInsertValues.put("record_id", recordId);
                insert("record", recordInsertValues);
                break;
            case UPDATE:
            case DELETE:
                String whereClause = "collection_id =? "
                        + " AND record_id =? ";
                String[] whereArgs = new String[]{collectionId, recordId};
                update("record",
                        recordInsertValues,
                        whereClause,
                        whereArgs);
                break;
        }
        saveFieldChanges(collectionId, recordId, fieldChanges);
    }

    /**
     * saveFieldRow must run before loadFieldId so that a SET has already inserted its field row
     * when the lookup runs. If no field row matches, fieldRowId is -1 and the value edits below
     * use that id. Changes without a field id or change type are ignored.
     */
    private void saveFieldChange(String collectionId, String recordId, FieldChange change) {
        final String fieldId = change.getFieldId();
        final FieldChangeType changeType = change.getChangeType();
        if (changeType != null && fieldId != null) {
            saveFieldRow(collectionId, recordId, fieldId, changeType);
            long fieldRowId = loadFieldId(collectionId, recordId, fieldId);
            // The field row already carries changeType. Each case edits only the value rows, and
            // on reload every list-item type is rebuilt through readFieldChanges.
            switch (changeType) {
                case DELETE:
                    deleteFieldValues(fieldRowId);
                    break;
                case SET:
                    saveValue(change.getValue(), changeType, fieldRowId);
                    break;
                case LIST_ITEM_DELETE:
                    markListItemDeleted(fieldRowId, change.getListItem());
                    updateFieldChangeType(changeType, fieldRowId);
                    break;
                case LIST_ITEM_SET:
                    // the old item is removed, then the new one is written like an insert
                    deleteListItem(fieldRowId, change.getListItem());
                case LIST_ITEM_INSERT:
                    saveFieldValueChange(change, fieldRowId);
                    updateFieldChangeType(changeType, fieldRowId);
                    break;
                case LIST_ITEM_MOVE:
                    updateListPosition(change, fieldRowId);
                    updateFieldChangeType(changeType, fieldRowId);
                    break;
            }
        }
    }

    /**
     * SET inserts a new field row, while the other types only re-tag an existing row matched by
     * all three ids. If several rows match, loadFieldId takes the first one the query returns.
     */
    private void saveFieldRow(String collectionId, String recordId, String fieldId,
                              FieldChangeType changeType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("internal_change_type", changeType.name());
        String[] whereArgs = new String[]{collectionId, recordId, fieldId};
        switch (changeType) {
            case SET:
                contentValues.put("collection_id", collectionId);
                contentValues.put("record_id", recordId);
                contentValues.put("field_id", fieldId);
                insert("field", contentValues);
                break;
            case DELETE:
            case LIST_ITEM_DELETE:
            case LIST_ITEM_SET:
            case LIST_ITEM_INSERT:
            case LIST_ITEM_MOVE:
                String whereClause = "collection_id =? "
                        + " AND record_id =? "
                        + " AND field_id =? ";
                update("field", contentValues, whereClause, whereArgs);
                break;
        }
    }

    private void saveFieldChanges(String collectionId, String recordId,
                                  List<FieldChange> fieldChanges) {
        for (FieldChange fieldChange : fieldChanges) {
            saveFieldChange(collectionId, recordId, fieldChange);
        }
    }

    /**
     * Returns the row id of the first field row that matches collection, record and field id, or
     * -1 when there is none.
     */
    private long loadFieldId(String collectionId, String recordId, String fieldId) {
        long rowId = -1;
        final String whereClause = "collection_id =? "
                + " AND record_id =? "
                + " AND field_id =? ";
        String[] fieldArgs = new String[]{collectionId, recordId, fieldId};
        try (FieldChangeCursor cursor = new FieldChangeCursor(
                queryWhere("field", whereClause, fieldArgs))) {

            if (cursor.moveToFirst()) {
                rowId = cursor.getRowId();
            }
        }
        return rowId;
    }

    /**
     * Collects the field's non-root values, meaning those whose parent_id is not -1, in the order
     * the query returns them.
     */
    private List<FieldValue> loadChildValues(long fieldRowId) {
        List<FieldValue> values = new ArrayList<>();
        String whereClause = "internal_field_id =? "
                + " AND parent_id !=? ";
        String[] whereArgs = QueryArgs.of(fieldRowId, -1L);
        try (FieldValueCursor valuesCursor = new FieldValueCursor(
                queryWhere("value", whereClause, whereArgs))) {

            if (valuesCursor.moveToFirst()) {
                do {
                    FieldValue value = new FieldValue(valuesCursor);
                    values.add(value);
                } while (valuesCursor.moveToNext());
            }
        }
        return values;
    }

    /**
     * Loads the rows stored under parentId for the field, with no sort order.
     */
    private List<FieldValue> loadValuesByParent(long fieldRowId, long parentId) {
        List<FieldValue> values = new ArrayList<>();
        final String whereClause = "internal_field_id =? "
                + " AND parent_id =? ";
        String[] whereArgs = QueryArgs.of(fieldRowId, parentId);
        try (FieldValueCursor valuesCursor = new FieldValueCursor(
                queryWhere("value", whereClause, whereArgs))) {

            if (valuesCursor.moveToFirst()) {
                do {
                    FieldValue value = new FieldValue(valuesCursor);
                    values.add(value);
                } while (valuesCursor.moveToNext());
            }
        }
        return values;
    }

    /**
     * Moves one item by rewriting its list_position from src to dest and tagging it with the
     * change type. Rows are matched on parent_id equal to the field row id. Example: moving item 3
     * to 0 sets list_position 0 on the row at position 3, and the other rows keep their positions.
     */
    private void updateListPosition(FieldChange change, long fieldRowId) {
        final long src = change.getListItem();
        final long dest = change.getListItemDest();
        FieldChangeType changeType = change.getChangeType();
        final String whereClause = "parent_id =? "
                + " AND list_position =? ";
        String[] whereArgs = QueryArgs.of(fieldRowId, src);

        if (changeType != null) {
            final ContentValues values = new ContentValues();
            values.put("list_position", dest);
            values.put("internal_change_type", changeType.name());
            // This edit writes to value_view, while the other value edits in this class target the
            // value table.
            update("value_view", values, whereClause, whereArgs);
        }
    }

    /**
     * Returns the id of the field's first value row in query order, with no sort applied, or -1
     * when the field has no value rows.
     */
    private long loadFirstValueId(long fieldRowId) {
        final String whereClause = "internal_field_id =? ";
        String[] whereArgs = QueryArgs.of(fieldRowId);
        try (FieldValueCursor fieldValueCursor = new FieldValueCursor(
                queryWhere("value", whereClause, whereArgs))) {

            if (fieldValueCursor.moveToFirst()) {
                return fieldValueCursor.getRowId();
            }
        }
        return -1;
    }

    /**
     * Reads every record row tagged with a change type and attaches its field changes. A record is
     * returned only if it has at least one field change or is a DELETE, so any other tagged record
     * whose fields yield nothing is left out.
     */
    public List<RecordChange> loadRecordChanges() throws BaseException {
        List<RecordChange> recordChanges = new ArrayList<>();
        final String whereClause = "internal_change_type is not null ";
        String[] whereArgs = new String[0];
        try (RecordCursor recordCursor = new RecordCursor(
                queryWhere("record", whereClause, whereArgs))) {

            if (recordCursor.moveToFirst()) {
                do {
                    List<FieldChange> fieldChanges = loadFieldChanges(
                            recordCursor.getCollectionId(),
                            recordCursor.getRecordId());

                    RecordChange recordChange = new RecordChange(recordCursor);
                    recordChange.setChanges(fieldChanges);
                    if (fieldChanges.size() != 0 || RecordChangeType.DELETE.equals(recordChange.getChangeType())) {
                        recordChanges.add(recordChange);
                    }
                } while (recordCursor.moveToNext());
            }
        }
        return recordChanges;
    }

    /**
     * Saves all records in one transaction. success becomes true only after every record is saved,
     * so an exception from any of them still reaches finishTransaction(false) and then propagates
     * to the caller. The elapsed time is logged in milliseconds.
     */
    public void saveChanges(List<RecordChange> recordChanges) {
        log.info("Changes saving started");
        final long startTime = System.nanoTime();
        boolean success = false;
        beginTransaction();
        try {
            for (RecordChange recordChange : recordChanges) {
                saveRecordChange(recordChange);
            }
            success = true;
        } finally {
            finishTransaction(success);
        }
        final long delta = TimeUtils.elapsedMillis(startTime);
        log.info("Changes saving ended (" + String.valueOf(delta) + "ms)");
    }
}
