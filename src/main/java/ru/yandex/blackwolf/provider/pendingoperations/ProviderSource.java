/*
 * Keeps offline operations as rows of PENDING_OPERATIONS behind the OperationStore interface.
 * Writes go through add, the set methods and remove, each touching one row by _id. Every write
 * except remove throws when no row is affected; remove only logs. After a successful write, every
 * registered listener gets a copy carrying the new value. Reads return only rows with status 0 or
 * 1, rebuilt by the inner OperationCursor, which drops rows whose payload fails to deserialize.
 * onBegin, onCommit and onEnd pass straight through to the writable database's transaction calls,
 * so they should bracket a batch of writes in that order.
 */
package ru.yandex.blackwolf.provider.pendingoperations;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.offline.operations.AbstractOperation;
import ru.yandex.blackwolf.offline.operations.OperationListener;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.ImmutableOperation;
import ru.yandex.blackwolf.offline.operations.Payload;
import ru.yandex.blackwolf.offline.operations.PayloadSerializer;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.ContentValuesFactory;
import ru.yandex.blackwolf.util.CursorRow;

public class ProviderSource implements OperationStore {

    private final SqlOpenHelper database;

    /**
     * The copy-on-write list lets the notify loops iterate a snapshot, so a listener added during
     * a notification does not disturb the loop, and addIfAbsent keeps each listener registered
     * once.
     */
    private final CopyOnWriteArrayList<OperationListener> pendingListeners = new CopyOnWriteArrayList<>();
    /**
     * One serializer converts payloads to and from JSON using the operation type, both when
     * writing rows and when OperationCursor reads them back.
     */
    private final PayloadSerializer payloadSerializer = new PayloadSerializer();

    @Inject
    public ProviderSource(SqlOpenHelper database) {
        this.database = database;
    }

    @Override
    public List<AbstractOperation> getAll() {
        // Rows with any status other than 0 or 1 stay in the table but are never returned.
        // Try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = getReadableDb().queryTable("PENDING_OPERATIONS", null, "status = 0 OR status = 1", null, null, null, null)) {
            return readOperations(cursor);
        }
    }

    /**
     * Walks the cursor to its end, turning each row into an operation. The result is an empty
     * list, not null, when no row matches or every payload fails to parse.
     */
    private List<AbstractOperation> readOperations(Cursor cursor) {
        OperationCursor operationCursor = new OperationCursor(cursor);
        List<AbstractOperation> operations = new ArrayList<>();
        while (operationCursor.moveToNext()) {
            AbstractOperation operation = operationCursor.readOperation();
            // Rows whose payload cannot be restored are skipped
            if (operation != null) {
                operations.add(operation);
            }
        }
        return operations;
    }

    @Override
    public List<AbstractOperation> getDueBefore(long whenMillis) {
        // New rows carry next_attempt -1, so they match any non-negative whenMillis. For example,
        // getDueBefore(0) returns freshly added rows but not one scheduled at 5000.
        Cursor cursor = getReadableDb().queryTable("PENDING_OPERATIONS",
                null,
                " ( status = 0 OR status = 1 )  AND next_attempt <= ?",
                ArrayUtils2.toStrings(new Object[]{whenMillis}),
                null, null, null);
        try (cursor) {
            return readOperations(cursor);
        }
    }

    @Override
    public void add(AbstractOperation operation) {
        // attempts and poll_attempt are not set here, and the schema gives no default, so they
        // stay NULL until setAttempts or setPollAttempts writes them.
        ContentValues values = new ContentValues(4);
        String type = operation.getType();
        values.put("type", type);
        values.put("payload", payloadSerializer.toJson(operation.getPayload(), type));
        values.put("max_attempts", operation.getMaxAttempts());
        values.put("status", operation.getStatus());
        // -1 keeps a new row out of next(), which only takes next_attempt > 0, until
        // setNextAttemptTime gives it a positive time.
        values.put("next_attempt", -1);

        // A negative id is treated as a failed insert and becomes an unchecked exception before
        // any listener is told.
        long id = getWritableDb().insert("PENDING_OPERATIONS", 0, values);
        if (id < 0) {
            throw new RuntimeException("Failed to add operation: " + operation + "" + values);
        }
        // Listeners get a copy carrying the row id assigned by the insert, not the operation as it
        // was passed in.
        notifyAdded(ImmutableOperation.copyOf(operation).withId(id));
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("PendingOperationsDB", "Operation added: " + operation + "" + values);
        }
    }

    private DatabaseWrapper getWritableDb() {
        return database.getWritableDb();
    }

    @Override
    public void setStatus(AbstractOperation operation, int status) {
        ContentValues values = ContentValuesFactory.ofInt("status", status);
        if (!updateOperation(operation, values)) {
            throw new RuntimeException("Failed to update status: " + operation + "" + values);
        }
        // Listeners see a copy with the new status applied, not the operation that was passed in.
        notifyUpdated(ImmutableOperation.copyOf(operation).withStatus(status));
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("PendingOperationsDB", "Operation status updated: " + operation + "" + values);
        }
    }

    /**
     * Updates the row whose _id matches the operation's id and reports whether any row changed.
     * False means no such row exists, for example after remove, and each setter turns that into an
     * exception.
     */
    private boolean updateOperation(AbstractOperation operation, ContentValues values) {
        String[] args = ArrayUtils2.toStrings(new Object[]{operation.getId()});
        return getWritableDb().update("PENDING_OPERATIONS", values, "_id = ?", args) > 0;
    }

    private DatabaseWrapper getReadableDb() {
        return database.getReadableDb();
    }

    @Override
    public void setNextAttemptTime(AbstractOperation operation, long whenMillis) {
        ContentValues values = ContentValuesFactory.ofLong("next_attempt", whenMillis);
        if (!updateOperation(operation, values)) {
            throw new RuntimeException("Failed to update nextAttemptTime: " + operation + "" + values);
        }
        notifyUpdated(ImmutableOperation.copyOf(operation).withNextAttemptTime(whenMillis));
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("PendingOperationsDB", "Operation nextAttemptTime updated: " + operation + "" + values);
        }
    }

    @Override
    public void setPayload(AbstractOperation operation, Payload payload) {
        // The payload is serialized with the operation's stored type, the same type that fromJson
        // receives when the row is read back.
        ContentValues values = ContentValuesFactory.ofString("payload", payloadSerializer.toJson(payload, operation.getType()));
        if (!updateOperation(operation, values)) {
            throw new RuntimeException("Failed to update payload: " + operation + "" + values);
        }
        notifyUpdated(ImmutableOperation.copyOf(operation).withPayload(payload));
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("PendingOperationsDB", "Operation payload updated: " + operation + "" + values);
        }
    }

    @Override
    public void addListener(OperationListener listener) {
        pendingListeners.addIfAbsent(listener);
    }

    @Override
    public AbstractOperation next() {
        // Picks the earliest scheduled row by ordering on next_attempt ascending with a limit of
        // 1, skipping rows still at -1 or 0. If that single row's payload cannot be parsed, null
        // is returned even when later rows exist.
        Cursor cursor = getReadableDb().queryTable("PENDING_OPERATIONS",
                null,
                " ( status = 0 OR status = 1 )  AND next_attempt > 0",
                null, null, null, "next_attempt ASC",
                "1");
        try (cursor) {
            List<AbstractOperation> operationList = readOperations(cursor);
            return operationList.size() > 0 ? operationList.get(0) : null;
        }
    }

    @Override
    public void remove(AbstractOperation operation) {
        String[] args = ArrayUtils2.toStrings(new Object[]{operation.getId()});
        // Unlike the setters, a delete count of 0 does not throw. It is only logged in debug
        // builds, and listeners are not notified.
        if (getWritableDb().delete("PENDING_OPERATIONS", "_id = ?", args) > 0) {
            notifyDeleted(operation);
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("PendingOperationsDB", "Operation deleted : " + operation);
            }
        } else {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("PendingOperationsDB", "Failed to delete operation : " + operation);
            }
        }
    }

    @Override
    public void setAttempts(AbstractOperation operation, int attempts) {
        ContentValues values = ContentValuesFactory.ofInt("attempts", attempts);
        if (!updateOperation(operation, values)) {
            throw new RuntimeException("Failed to update maxAttempts: " + operation + "" + values);
        }
        notifyUpdated(ImmutableOperation.copyOf(operation).withAttempts(attempts));
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("PendingOperationsDB", "Operation maxAttempts updated: " + operation + "" + values);
        }
    }

    @Override
    public void setPollAttempts(AbstractOperation operation, int pollAttempts) {
        ContentValues values = ContentValuesFactory.ofInt("poll_attempt", pollAttempts);
        if (!updateOperation(operation, values)) {
            throw new RuntimeException("Failed to update pollAttempts: " + operation + "" + values);
        }
        notifyUpdated(ImmutableOperation.copyOf(operation).withPollAttempts(pollAttempts));
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("PendingOperationsDB", "Operation pollAttempts updated: " + operation + "" + values);
        }
    }

    @Override
    public void onBegin() {
        getWritableDb().beginTransaction();
    }

    @Override
    public void onCommit() {
        // This only marks the transaction as successful; the transaction finishes in onEnd, so
        // onCommit has to come between onBegin and onEnd.
        getWritableDb().setTransactionSuccessful();
    }

    @Override
    public void onEnd() {
        getWritableDb().endTransaction();
    }

    private void notifyAdded(AbstractOperation operation) {
        for (OperationListener listener : pendingListeners) {
            listener.onStarted(operation);
        }
    }

    private void notifyDeleted(AbstractOperation operation) {
        for (OperationListener listener : pendingListeners) {
            listener.onCompleted(operation);
        }
    }

    /**
     * Every field update, whichever field changed, is reported through onFailed with the updated
     * copy.
     */
    private void notifyUpdated(AbstractOperation newOperation) {
        for (OperationListener listener : pendingListeners) {
            listener.onFailed(newOperation);
        }
    }

    /**
     * Resolves the column indexes once per cursor, so each row read uses fixed positions instead
     * of looking up names again.
     */
    private class OperationCursor extends CursorRow {
        private final int idColumn;
        private final int typeColumn;
        private final int payloadColumn;
        private final int attemptsColumn;
        private final int maxAttemptsColumn;
        private final int nextAttemptColumn;
        private final int pollAttemptColumn;
        private final int statusColumn;

        OperationCursor(Cursor cursor) {
            super(cursor);
            this.idColumn = cursor.getColumnIndex("_id");
            this.typeColumn = cursor.getColumnIndex("type");
            this.payloadColumn = cursor.getColumnIndex("payload");
            this.attemptsColumn = cursor.getColumnIndex("attempts");
            this.maxAttemptsColumn = cursor.getColumnIndex("max_attempts");
            this.nextAttemptColumn = cursor.getColumnIndex("next_attempt");
            this.pollAttemptColumn = cursor.getColumnIndex("poll_attempt");
            this.statusColumn = cursor.getColumnIndex("status");
        }

        @Override
        public Object readRow() {
            return readOperation();
        }

        public AbstractOperation readOperation(){
            // The type is read first because the payload deserializer needs it to rebuild the
            // payload.
            String type = getString(typeColumn);
            try {
                return ImmutableOperation.builder()
                        .setId(getLong(idColumn))
                        .setType(type)
                        .setPayload(payloadSerializer.fromJson(getString(payloadColumn), type))
                        .setAttempts(getInt(attemptsColumn))
                        .setNextAttemptTime(getLong(nextAttemptColumn))
                        .setMaxAttempts(getInt(maxAttemptsColumn))
                        .setPollAttempts(getInt(pollAttemptColumn))
                        .setStatus(getInt(statusColumn))
                        .build();
            } catch (IOException e) {
                // A failed payload parse yields null, so readOperations skips the row instead of
                // failing the whole read; the warning is logged only in debug builds.
                if (DebugFlags.isDebuggable) {
                    AppLog.warning("PendingOperationsDB", "Failed to add restore operation", e);
                }
                return null;
            }
        }
    }
}
