/*
 * Applies a server change set to one database's local record, field and value tables inside a
 * single transaction. applyDelta walks each collection delta, then each record change, then each
 * field change, dispatching on the change type at record and at field level. New record, field and
 * list-item rows are written through a SnapshotRepository built for the same database, while
 * deletes, revision updates and list moves are issued directly. List-item changes first resolve
 * the field's internal row id and then the id of its top-level value, which serves as the parent
 * of the list items. When filtering is on, changes for collections with no stored records are
 * skipped.
 */
package com.yandex.datasync.internal.database.changes;

import android.content.ContentValues;
import android.text.TextUtils;

import com.yandex.datasync.YDSContext;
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
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.CollectionDelta;
import com.yandex.datasync.internal.util.QueryArgs;
import com.yandex.datasync.internal.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows to save deltas to database
 */
public class DeltaApplier extends AbstractDatabaseAccess<List<RecordChange>> {

    private final Logger log = Logger.getLogger(DeltaApplier.class);

    /**
     * Writes the record, field and value rows for inserts and sets; it is built from the same
     * helper, context and database id as this applier's record database.
     */
    private final SnapshotRepository accessor;
    /**
     * When true, applyDelta loads the collection ids of all stored records first, and record
     * changes for any other collection are ignored.
     */
    private final boolean filterByExisting;

    public DeltaApplier(final DatabaseHelper helper, final YDSContext context,
            final String databaseId, final boolean filterByExisting) {
        super(helper.getRecordDatabase(context, databaseId));
        this.filterByExisting = filterByExisting;
        this.accessor = new SnapshotRepository(helper, context, databaseId);
    }

    /**
     * Finds the top-level value row of a field, which is the one whose parent_id is -1, and
     * returns its row id, or -1 when there is none. The list-item methods use this id as the
     * parent of the list's items.
     */
    private long findValueId(final long fieldId) {
        final String selection = "internal_field_id =?  AND parent_id =? ";
        final String[] selectionArgs = QueryArgs.of(fieldId, -1L);
        try (final FieldValueCursor cursor =
                new FieldValueCursor(queryWhere("value", selection, selectionArgs))) {
            return cursor.moveToFirst() ? cursor.getRowId() : -1L;
        }
    }

    /**
     * Collects the collection id of every stored record row, one entry per row, so a collection
     * with three records appears three times. Only membership is tested later, so the duplicates
     * do not matter.
     */
    private List<String> loadRecordIds() {
        final List<String> list = new ArrayList<>();
        try (final RecordCursor cursor = new RecordCursor(query("record", null, null, "collection_id"))) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getCollectionId());
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    private void applyCollectionChange(final CollectionDelta collectionChange,
                                       final List<String> recordIds) {
        // Every record change in one collection delta is stamped with that delta's revision.
        final long revision = collectionChange.getRevision();
        final List<RecordChange> records = collectionChange.getRecords();
        for (final RecordChange recordChange : records) {
            applyRecordChange(recordChange, revision, recordIds);
        }
    }

    private void applyRecordChange(final RecordChange recordChange, final long revision,
                                   final List<String> recordIds) {
        final String id = recordChange.getCollectionId();
        final String recordId = recordChange.getRecordId();
        final RecordChangeType changeType = recordChange.getChangeType();
        final List<FieldChange> changed = recordChange.getChanges();

        // A change with no collection id, no record id or no change type is skipped without error.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(recordId) || changeType == null) {
            return;
        }

        // recordIds is null when filtering is off, so every change passes. For example, stored
        // rows in collections a, a and b give [a, a, b], and a change for collection c returns
        // here.
        if (recordIds != null && !recordIds.contains(id)) {
            // skip collections that have no stored records
            return;
        }

        dispatchRecordChange(id, recordId, changeType, revision, changed);
    }

    private void deleteRecord(final String id, final String recordId) {
        final String selection = "collection_id =?  AND record_id =? ";
        final String[] selectionArgs = new String[]{id, recordId};
        delete("record", selection, selectionArgs);
    }

    /**
     * Only the revision column changes. Matching no row is not an error, because the update simply
     * affects nothing.
     */
    private void updateRecordRevision(final String id, final String recordId, final long revision) {
        final String selection = "collection_id =?  AND record_id =? ";
        final String[] selectionArgs = new String[]{id, recordId};
        final ContentValues cv = new ContentValues();
        cv.put("revision", revision);
        update("record", cv, selection, selectionArgs);
    }

    /**
     * The record row is saved first, and then each field change is applied under the same
     * collection and record ids.
     */
    private void insertRecord(final String id, final String recordId, final long revision,
                              final List<FieldChange> changed) {
        accessor.saveRecordRow(id, recordId, revision);
        for (final FieldChange field : changed) {
            applyFieldChange(id, recordId, field);
        }
    }

    private void dispatchRecordChange(final String id, final String recordId,
                                      final RecordChangeType changeType,
                                      final long revision, final List<FieldChange> changed) {
        // A record change type without a case here falls through and nothing happens.
        switch (changeType) {
            case DELETE:
                // The record row is removed first; the listed field changes are then still applied
                // with the same keys.
                deleteRecordAndFields(id, recordId, changed);
                break;
            case INSERT:
                insertRecord(id, recordId, revision, changed);
                updateRecordRevision(id, recordId, revision);
                break;
            case UPDATE:
                applyFieldChanges(id, recordId, changed);
                updateRecordRevision(id, recordId, revision);
                break;
            case SET:
                // The revision is written again after the replacement, just as in the INSERT and
                // UPDATE cases.
                replaceRecord(id, recordId, revision, changed);
                updateRecordRevision(id, recordId, revision);
                break;
        }
    }

    /**
     * A field change with an empty field id or no change type is skipped, so one bad entry does
     * not stop the other fields of the record.
     */
    private void applyFieldChange(final String id, final String recordId,
                                  final FieldChange fieldChange) {
        final String fieldId = fieldChange.getFieldId();
        final FieldChangeType changeType = fieldChange.getChangeType();
        if (TextUtils.isEmpty(fieldId) || changeType == null) {
            return;
        }
        dispatchFieldChange(id, recordId, fieldId, changeType, fieldChange);
    }

    private void deleteField(final String id, final String recordId, final String fieldId) {
        final String selection = "collection_id =?  AND record_id =?  AND field_id =? ";
        final String[] selectionArgs = new String[]{id, recordId, fieldId};
        delete("field", selection, selectionArgs);
    }

    private void dispatchFieldChange(final String id, final String recordId, final String fieldId,
                                     final FieldChangeType changeType,
                                     final FieldChange fieldChange) {
        switch (changeType) {
            case DELETE:
                deleteField(id, recordId, fieldId);
                break;
            // A set replaces the field: for example, a field holding 5 that is set to 7 loses its
            // old row and gets a new row with 7. If no value is given, the field is only deleted.
            case SET:
                deleteField(id, recordId, fieldId);
                saveFieldValue(id, recordId, fieldId, fieldChange.getValue());
                break;
            case LIST_ITEM_DELETE:
                deleteListItem(id, recordId, fieldId, fieldChange);
                break;
            case LIST_ITEM_INSERT:
                insertListItem(id, recordId, fieldId, fieldChange);
                break;
            case LIST_ITEM_MOVE:
                moveListItem(id, recordId, fieldId, fieldChange);
                break;
            case LIST_ITEM_SET:
                setListItem(id, recordId, fieldId, fieldChange);
                break;
            // Any field change type without a case is rejected here, and the exception aborts the
            // whole applyDelta transaction.
            default:
                throw new IllegalStateException("unknown change type: " + changeType);
        }
    }

    /**
     * Removes the list item at position listItem under the field's top-level value. If the field
     * has no row, -1 flows through as the field id into the parent lookup.
     */
    private void deleteListItem(final String id, final String recordId, final String fieldId,
                                final FieldChange fieldChange) {
        final long internalFieldId = findFieldId(id, recordId, fieldId);
        final long parentId = findValueId(internalFieldId);
        final long listItemId = fieldChange.getListItem();
        final String selection = "parent_id =?  AND list_position =? ";
        final String[] selectionArgs = QueryArgs.of(parentId, listItemId);
        delete("value_view", selection, selectionArgs);
    }

    private void saveFieldValue(final String id, final String recordId, final String fieldId,
                                final FieldValue fieldChange) {
        // A null value writes nothing, so callers such as a SET end up with the field deleted and
        // not re-created.
        if (null != fieldChange) {
            accessor.saveFieldRow(id, recordId, fieldId, fieldChange);
        }
    }

    private void applyFieldChanges(final String id, final String recordId,
                                   final List<FieldChange> fieldChanges) {
        for (final FieldChange fieldChange : fieldChanges) {
            applyFieldChange(id, recordId, fieldChange);
        }
    }

    /**
     * Returns the internal row id of the field row for these three keys, or -1 when none exists.
     * The list-item methods pass the result to findValueId.
     */
    private long findFieldId(final String id, final String recordId, final String fieldId) {
        final String selection = "collection_id =?  AND record_id =?  AND field_id =? ";
        final String[] selectionArgs = new String[]{id, recordId, fieldId};

        try (final FieldChangeCursor cursor = new FieldChangeCursor(
                queryWhere("field", selection, selectionArgs))) {
            return cursor.moveToFirst() ? cursor.getRowId() : -1L;
        }
    }

    /**
     * All field rows of the record are deleted before it is rebuilt, so any field not named in the
     * change list is gone after a SET. The record row is then saved again with the new revision.
     */
    private void replaceRecord(final String id, final String recordId, final long revision,
                               final List<FieldChange> changed) {
        deleteRecordFields(id, recordId);
        deleteRecord(id, recordId);
        accessor.saveRecordRow(id, recordId, revision);
        for (final FieldChange field : changed) {
            applyFieldChange(id, recordId, field);
        }
    }

    private void setListItem(final String id, final String recordId, final String fieldId,
                             final FieldChange fieldChange) {
        // A missing field gives internalFieldId -1, and findValueId then looks for values of field
        // -1.
        final long internalFieldId = findFieldId(id, recordId, fieldId);
        final long parentId = findValueId(internalFieldId);
        final long listItemId = fieldChange.getListItem();
        final FieldValue val = fieldChange.getValue();
        // A null value returns before anything is deleted, so the existing item stays in place.
        if (val == null) {
            return;
        }
        final String selection = "parent_id =?  AND list_position =? ";
        final String[] selectionArgs = QueryArgs.of(parentId, listItemId);

        // The old item at this position is removed before the new one is inserted at the same
        // position, so there is at most one row for that position afterwards.
        delete("value", selection, selectionArgs);
        accessor.insertFieldRow(val, null, internalFieldId, parentId, listItemId, false);
    }

    private void deleteRecordAndFields(final String id, final String recordId,
                                       final List<FieldChange> fieldChanges) {
        // Unlike a SET, this does not delete all of the record's field rows; only the fields named
        // in the change list are affected.
        deleteRecord(id, recordId);
        for (final FieldChange fieldChange : fieldChanges) {
            applyFieldChange(id, recordId, fieldChange);
        }
    }

    /**
     * Removes every field row of one record in one statement, whatever its field ids.
     */
    private void deleteRecordFields(final String id, final String recordId) {
        final String selection = "collection_id =?  AND record_id =? ";
        final String[] selectionArgs = new String[]{id, recordId};
        delete("field", selection, selectionArgs);
    }

    /**
     * Writes listItemDest into the list_position of the item now at listItem. This method updates
     * only that row, and other items keep their positions. For example, moving 0 to 2 just sets
     * that item's position to 2.
     */
    private void moveListItem(final String id, final String recordId, final String fieldId,
                              final FieldChange fieldChange) {
        final long internalFieldId = findFieldId(id, recordId, fieldId);
        final long parentId = findValueId(internalFieldId);
        final long listItemId = fieldChange.getListItem();
        final long listItemDstId = fieldChange.getListItemDest();

        final String selection = "parent_id =?  AND list_position =? ";
        final String[] selectionArgs = QueryArgs.of(parentId, listItemId);

        final ContentValues valParent = new ContentValues();
        valParent.put("list_position", listItemDstId);
        update("value_view", valParent, selection, selectionArgs);
    }

    /**
     * Adds a new value row at position listItem under the field's top-level value. A null value
     * inserts nothing, and a missing field passes -1 as both ids.
     */
    private void insertListItem(final String id, final String recordId, final String fieldId,
                                final FieldChange fieldChange) {
        final long internalFieldId = findFieldId(id, recordId, fieldId);
        final long parentId = findValueId(internalFieldId);
        final long listItemId = fieldChange.getListItem();
        final FieldValue val = fieldChange.getValue();
        if (null != val) {
            accessor.insertFieldRow(val, null, internalFieldId, parentId, listItemId, true);
        }
    }

    /**
     * All collection deltas are applied in one transaction. Any exception is logged and rethrown,
     * and endTransaction then runs without the success mark, so none of the change set is kept.
     * The elapsed time is logged only when the method succeeds.
     */
    public void applyDelta(final ChangeSet changeSet) {
        log.info("Changes saving started");
        final long start = System.nanoTime();
        beginTransaction();
        try {
            List<String> recordIds = null;
            if (filterByExisting) {
                // Loaded inside the transaction, before any change is applied, so inserts made by
                // this same change set do not widen the filter.
                recordIds = loadRecordIds();
            }
            for (final CollectionDelta collectionChange : changeSet.getCollectionDeltas()) {
                applyCollectionChange(collectionChange, recordIds);
            }
            database.markTransactionSuccessful();
        } catch (final Exception e) {
            log.error("Error save deltas", e);
            throw e;
        } finally {
            database.endTransaction();
        }
        log.info("Changes saving ended (" + TimeUtils.elapsedMillis(start)
                + "ms)");
    }

}
