/*
 * Keeps operations in the OPERATIONS table of the trash database and rebuilds Operation2 objects
 * from its rows. Writes turn an operation into ContentValues: the class is mapped to a type code,
 * and each write is stamped with an increasing added value. Reads order rows by added and recreate
 * the matching trash operation through TrashOperationFactory. The added counter is seeded from
 * MAX(added) in an open callback registered on the helper, and toContentValues requests the
 * writable database before reading that counter.
 */
package ru.yandex.blackwolf.operation;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.trash.ClearAllTrashOperation;
import ru.yandex.blackwolf.trash.RestoreFromTrashOperation;
import ru.yandex.blackwolf.trash.TrashDatabase;
import ru.yandex.blackwolf.trash.TrashItemOperation;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.CursorRow;

@Singleton
public class OperationsDatabase implements OperationLists
{
    /**
     * The lookup uses getClass(), so only these three exact classes map to a type.
     */
    private static final Map<Class<? extends Operation2>, OperationType>
        typeByClass = new HashMap<Class<? extends Operation2>, OperationType>();

    private final TrashDatabase sqlHelper;
    private final TrashOperationFactory trashOperations;
    /**
     * Replaced by a new counter on each database open, starting from the largest stored added
     * value.
     */
    private volatile AtomicLong lastAdded;

    static{
        typeByClass.put(ClearAllTrashOperation.class, OperationType.CLEAR);
        typeByClass.put(TrashItemOperation.class, OperationType.DELETE);
        typeByClass.put(RestoreFromTrashOperation.class, OperationType.RESTORE);
    }

    @Inject
    public OperationsDatabase(TrashDatabase sqlHelper, TrashOperationFactory trashOperations)
    {
        this.sqlHelper = sqlHelper;
        this.trashOperations = trashOperations;

        sqlHelper.addListener(new OperationsSchemaCallback(){
            @Override
            public void onOpen(DatabaseWrapper db)
            {
                super.onOpen(db);

                // Seeding from the stored maximum keeps new rows sorting after existing ones
                // across restarts: if the largest added is 41, the next write gets 42.
                long maxAdded = SqlTableHelper.countQuery(db, "SELECT MAX(added) FROM OPERATIONS", (String[]) null);
                lastAdded = new AtomicLong(maxAdded);
            }
        });

    }

    private Operation2 createOperation(OperationType type, OperationCursor cursor)
    {
        // The stored type code picks the factory method; clear operations ignore the stored path.
        switch(type){
            case CLEAR:
                return trashOperations.clearOperation();

            case DELETE:
                return trashOperations.deleteOperation(cursor.getPath());

            case RESTORE:
                return trashOperations.restoreOperation(cursor.getPath());
            default:
                throw new IllegalArgumentException();
        }
    }

    private Operation2 readOperation(OperationCursor cursor)
    {
        // Fields are copied after construction because the factory only takes a path; the id,
        // status-check id, attempts and response code come from the row.
        Operation2 operation = createOperation(cursor.getType(), cursor);

        operation.setId(cursor.getId());
        operation.setStatusCheckId(cursor.getStatusCheckId());
        operation.setAttempts(cursor.getAttempts());
        operation.setResponseCode(cursor.getResponseCode());

        return operation;
    }

    private void deleteById(long id)
    {
        getWritableDatabase().delete("OPERATIONS", "_id = ?", ArrayUtils2.toStrings(new Object[]{id}));
    }

    private boolean existsWhere(String where)
    {
        DatabaseWrapper db = getReadableDatabase();
        Cursor c = db.query("OPERATIONS", SqlFragments.COUNT_ALL_COLUMNS, where, null, null, null, null);
        // Both an empty result and a zero count give false.
        boolean result = c.moveToFirst() && c.getInt(0) != 0;
        c.close();

        return result;
    }

    private static List<Long> toIds(List<Operation2> operations)
    {
        // Guava returns a lazy view that maps each operation to its id; it is read when the SQL
        // IN-list is built.
        return Lists.transform(operations, Operation2::getId);
    }

    private ContentValues toContentValues(Operation2 operation, State state)
    {
        // Called so that the writable database is obtained before lastAdded is read below.
        getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only saved operations carry their id. With id 0 the column is left out, and the INTEGER
        // PRIMARY KEY lets SQLite assign a new id on insert.
        if (operation.getId() != 0) {
            values.put("_id", operation.getId());
        }

        values.put("path", operation.getPath());
        values.put("statusCheckId", operation.getStatusCheckId());
        values.put("type", typeByClass.get(operation.getClass()).code);
        values.put("state", state.getCode());
        // Every write, including updateOperation, takes a fresh added value, so an updated
        // operation moves to the end of the added ordering.
        values.put("added", lastAdded.incrementAndGet());
        values.put("attempts", operation.getAttempts());
        values.put("responseCode", operation.getResponseCode());

        return values;
    }

    private DatabaseWrapper getReadableDatabase()
    {
        return sqlHelper.getReadableDb();
    }

    private DatabaseWrapper getWritableDatabase()
    {
        return sqlHelper.getWritableDb();
    }

    @Override
    public LinkedList<Operation2> getByState(State state)
    {
        DatabaseWrapper db = getReadableDatabase();
        // Sorted by added ascending, so the rows written earliest come first.
        Cursor c = db.query("OPERATIONS", null, "state = ?",
                ArrayUtils2.toStrings(new Object[]{state.getCode()}), null, null, "added");

        OperationCursor cursor = new OperationCursor(c);
        LinkedList<Operation2> result = new LinkedList<Operation2>();

        while(cursor.moveToNext()){
            result.add(readOperation(cursor));
        }

        cursor.close();
        return result;
    }

    @Override
    public void deleteAll()
    {
        getWritableDatabase().delete("OPERATIONS", null, null);
    }

    /**
     * Builds an id IN-list from the given operations and adds one to attempts for each matching
     * row in a single statement; ids no longer in the table are not matched.
     */
    @Override
    public void incrementAttempts(List<Operation2> operations)
    {
        //NB no LIMIT / OFFSET
        getWritableDatabase().execSql(
                "UPDATE OPERATIONS SET attempts = attempts + 1 WHERE _id" + SqlFragments.inListValues(toIds(operations)),
                SqlFragments.EMPTY_ARGS);
    }

    @Override
    public void removeOperation(Operation2 operation)
    {
        deleteById(operation.getId());
    }

    @Override
    public void updateOperation(Operation2 operation, State state)
    {
        // Rewrites every column, not just state, and through toContentValues also assigns a new
        // added value.
        ContentValues values = toContentValues(operation, state);
        getWritableDatabase().update("OPERATIONS", values, "_id = ?",
                ArrayUtils2.toStrings(new Object[]{operation.getId()}));
    }

    public boolean hasResponseCode(int responseCode)
    {
        return existsWhere("responseCode = " + responseCode);
    }

    @Override
    public void resetInQueue()
    {
        // Moves FAILED operations back to IN_QUEUE with zero attempts and no status-check id.
        // Their added value is kept, so they keep their old place in the ordering.
        ContentValues values = new ContentValues(3);

        values.put("state", State.IN_QUEUE.getCode());
        values.put("attempts", 0);
        values.putNull("statusCheckId");

        getWritableDatabase().update("OPERATIONS", values, "state = ?", ArrayUtils2.toStrings(new Object[]{State.FAILED.getCode()}));
    }

    @Override
    public void deleteByState(State state)
    {
        getWritableDatabase().delete("OPERATIONS", "state = ?", ArrayUtils2.toStrings(new Object[]{state.getCode()}));
    }

    @Override
    public void saveOperation(Operation2 operation, State state)
    {
        ContentValues values = toContentValues(operation, state);
        // The returned row id is written back into the operation; later update, remove and
        // increment calls use it.
        long id = getWritableDatabase().insert("OPERATIONS", 0, values);

        operation.setId(id);
    }

    public boolean hasClearOperations()
    {
        return existsWhere("type = " + OperationType.CLEAR.code);
    }

    @Override
    public boolean isStateEmpty(State state)
    {
        return countByState(state) == 0;
    }

    public long countByState(State state)
    {
        return SqlTableHelper.countRows(getReadableDatabase(), "OPERATIONS", "state = ?",
                ArrayUtils2.toStrings(new Object[]{state.getCode()}));
    }

    public boolean hasFailedDeleteOrClear()
    {
        // Matches DELETE or CLEAR operations that are also FAILED, built from a value list plus an
        // AND clause on state.
        return existsWhere(
                "type" + SqlFragments.varargValues(new Integer[]{OperationType.DELETE.code, OperationType.CLEAR.code})
                        + " AND state = " + State.FAILED.getCode());
    }

    public boolean hasFailedRestore()
    {
        return existsWhere("type = " + OperationType.RESTORE.code + " AND state = " + State.FAILED.getCode());
    }

    /**
     * Type codes as persisted in the type column; existing rows are read back through these
     * numbers.
     */
    private enum OperationType
    {
        CLEAR(0),
        DELETE(1),
        RESTORE(2);

        private final int code;

        OperationType(int code)
        {
            this.code = code;
        }

        public static OperationType valueOf(int code)
        {
            for (OperationType type : values()) {
                if (type.code == code) return type;
            }

            throw new IllegalArgumentException("unknown code " + code);
        }
    }

    /**
     * Field initializers run after super(cursor), so each column index is looked up once on the
     * wrapped cursor and reused for every row.
     */
    private static class OperationCursor extends CursorRow<Void>
    {
        private final int idIndex = getColumnIndex("_id");
        private final int pathIndex = getColumnIndex("path");
        private final int statusCheckIdIndex = getColumnIndex("statusCheckId");
        private final int stateIndex = getColumnIndex("state");
        private final int typeIndex = getColumnIndex("type");        
        private final int attemptsIndex = getColumnIndex("attempts");
        private final int responseCodeIndex = getColumnIndex("responseCode");

        public OperationCursor(Cursor cursor)
        {
            super(cursor);
        }

        public OperationType getType()
        {
            // A stored type code that is not known makes valueOf throw IllegalArgumentException.
            return OperationType.valueOf(getInt(typeIndex));
        }

        public String getStatusCheckId()
        {
            return getString(statusCheckIdIndex);
        }

        public String getPath()
        {
            return getString(pathIndex);
        }

        public long getId()
        {
            return getLong(idIndex);
        }

        public int getAttempts()
        {
            return getInt(attemptsIndex);
        }

        public int getResponseCode() { return getInt(responseCodeIndex); }
    }
}
