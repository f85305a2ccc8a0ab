package com.yandex.datasync.internal.database;

import android.content.Context;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.changes.DatabaseStore;
import com.yandex.datasync.internal.database.helpers.MasterDatabaseHelper;
import com.yandex.datasync.internal.database.helpers.UserDatabaseHelper;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local SQLite files of one account: per context a master file with the "databases" table, and
 * per synced database a file with its records, fields and values. Open files are kept until the
 * database is deleted.
 */
public class DatabaseHelper {

    private final Context context;
    private final String account;
    private final Map<YDSContext, DatabaseWrapper> contextDatabases = new HashMap<>();
    private final Map<String, DatabaseWrapper> recordDatabases = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Object exclusiveLock = new Object();

    public DatabaseHelper(Context context, String account) {
        this.context = context;
        this.account = account;
    }

    /**
     * The master database of the context, holding one row per synced database.
     */
    public synchronized DatabaseWrapper getContextDatabase(YDSContext ydsContext) {
        DatabaseWrapper wrapper = contextDatabases.get(ydsContext);
        if (wrapper == null) {
            MasterDatabaseHelper helper = new MasterDatabaseHelper(context, ydsContext, account);
            wrapper = new DatabaseWrapper(helper.getWritableDatabase(), ydsContext);
            contextDatabases.put(ydsContext, wrapper);
        }
        return wrapper;
    }

    /**
     * The record database of one synced database; its wrapper's table name is the database id.
     */
    public synchronized DatabaseWrapper getRecordDatabase(YDSContext ydsContext, String databaseId) {
        String key = ydsContext.name() + '/' + databaseId;
        DatabaseWrapper wrapper = recordDatabases.get(key);
        if (wrapper == null) {
            UserDatabaseHelper helper = new UserDatabaseHelper(context, ydsContext, account, databaseId);
            wrapper = new DatabaseWrapper(helper.getWritableDatabase(), ydsContext, databaseId);
            recordDatabases.put(key, wrapper);
        }
        return wrapper;
    }

    /**
     * True once the database has its row in the context's master database, i.e. it was synced.
     */
    public boolean isDatabaseSynced(YDSContext ydsContext, String databaseId) {
        return new DatabaseStore(getContextDatabase(ydsContext)).getDatabase(databaseId) != null;
    }

    public synchronized void closeDatabase(YDSContext ydsContext, String databaseId) {
        DatabaseWrapper wrapper = recordDatabases.remove(ydsContext.name() + '/' + databaseId);
        if (wrapper != null) {
            wrapper.close();
        }
    }

    /**
     * Closes the record database and deletes its file.
     */
    public synchronized void deleteDatabase(YDSContext ydsContext, String databaseId) {
        closeDatabase(ydsContext, databaseId);
        context.deleteDatabase(String.format("%s_%s_%s.db", ydsContext.name(), account, databaseId));
    }

    /**
     * Runs the task on the helper's background thread.
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs the task while no other exclusive task of this helper runs.
     */
    public void runExclusive(Runnable task) {
        synchronized (exclusiveLock) {
            task.run();
        }
    }
}
