/*
 * Stores serialized command requests in the work table, keyed by job id and the request's
 * canonical class name. putJob turns a request into a Bundle through CommandRequestBundler, then
 * into JSON through BundleAdapter, and stores it. queryJob returns the rows for a job id as a
 * JobCursor that the caller must close.
 */
package ru.yandex.blackwolf.service.jobstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.service.BundleAdapter;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.JobReason;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;

@Singleton
public class JobStore {

    private final SqlOpenHelper database;
    private final CommandRequestBundler bundler;
    private final BundleAdapter bundleSerializer;

    @Inject
    public JobStore(SqlOpenHelper database, CommandRequestBundler bundler,
                    BundleAdapter adaper2) {
        this.database = database;
        this.bundler = bundler;
        bundleSerializer = adaper2;
    }

    public JobCursor queryJob(@JobReason int jobId) {
        DatabaseWrapper db = database.getWritableDb();
        Cursor cx = db.queryTable("work", null,
                "jobId=?", ArrayUtils2.toStrings(new Object[]{jobId}),
                null, null, null
        );
        return new JobCursor(cx);
    }

    public void putJob(@JobReason int jobId, CommandRequest request) {
        ContentValues contentValues = new ContentValues();
        String jobClassName = request.getClass().getCanonicalName();
        contentValues.put("class", jobClassName);
        contentValues.put("jobId", jobId);
        String json = bundleSerializer.toJson(bundler.toBundle(request));
        contentValues.put("request", json);

        DatabaseWrapper db = database.getReadableDb();
        String where = "jobId = ?  AND class =  ? ";
        // Updates first and inserts only when no row for this job id and class exists, so repeated
        // puts overwrite the row instead of adding duplicates.
        if (db.update("work", contentValues,
                where, ArrayUtils2.toStrings(new Object[]{jobId, jobClassName})) == 0) {
            db.insert("work",
                    SQLiteDatabase.CONFLICT_NONE, contentValues);
        }
    }

    /**
     * Deletes every row whose class equals the name and returns true if any were deleted; the
     * table is changed, not only queried.
     */
    public boolean hasJobOfClass(String className) {
        return database.getReadableDb().delete("work",
                "class=?", ArrayUtils2.toStrings(new String[]{className})) > 0;
    }

    public boolean hasJob(CommandRequest request) {
        return hasJobOfClass(request.getClass().getCanonicalName());
    }

    /**
     * Deletes all rows for the job id, whatever their class.
     */
    public void removeJob(@JobReason int jobId) {
        database.getReadableDb().delete("work",
                "jobId=?", ArrayUtils2.toStrings(new Object[]{jobId}));
    }
}
