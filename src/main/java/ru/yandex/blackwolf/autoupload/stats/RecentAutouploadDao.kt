/*
 * Stores recent auto-uploads in the RECENT_AUTOUPLOADS table through the shared open helper, which
 * is given the table's schema callback when the DAO is constructed. insert adds a row with only
 * path, parent hash, media type and date taken. markUploaded later fills in the upload date,
 * duration and MD5 for that path. The statistics methods (queryStats, trimStats,
 * deleteByParentAndType) only touch rows whose duration is set, scoped by parent hash and media
 * type.
 */
package ru.yandex.blackwolf.autoupload.stats

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.sql.DatabaseWrapper
import ru.yandex.blackwolf.sql.SqlOpenHelper
import ru.yandex.blackwolf.sql.SqlFragments
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.intColumn
import ru.yandex.blackwolf.utils.longColumn
import ru.yandex.blackwolf.utils.nullableIntColumn
import ru.yandex.blackwolf.utils.nullableLongColumn
import ru.yandex.blackwolf.utils.nullableStringColumn
import ru.yandex.blackwolf.utils.stringColumn

@Singleton
class RecentAutouploadDao @Inject constructor(private val openHelper: SqlOpenHelper) {
    
    init {
        // Registering the schema lets the helper create or upgrade the table before any query here
        // runs against it.
        openHelper.addListener(RecentAutouploadSchema())
    }
    
    /**
     * Delegate column names must match the schema; readRow maps the current cursor position into
     * an immutable RecentAutoupload.
     */
    private class RecentAutouploadCursor(cursor: Cursor) : CursorRow<RecentAutoupload>(cursor) {
        val path by stringColumn("path")
        val parentHash by intColumn("parentHash")
        val mediaType by intColumn("mediaType")
        val dateTaken by longColumn("dateTaken")
        val dateUploaded by nullableLongColumn("dateUploaded")
        val duration by nullableIntColumn("duration")
        val md5Uploaded by nullableStringColumn("md5Uploaded")
        
        override fun readRow() = RecentAutoupload(path, parentHash, mediaType, dateTaken, dateUploaded, duration, md5Uploaded)
    }
    
    /**
     * Fetched from the helper on each access rather than cached.
     */
    private val writableDatabase: DatabaseWrapper
        get() = openHelper.writableDb
    
    private val readableDatabase: DatabaseWrapper
        get() = openHelper.readableDb

    /**
     * Path is the primary key, so at most one row matches; firstOrNull gives null when none does,
     * and use closes the cursor either way.
     */
    fun findByPath(path: String): RecentAutoupload? =
            readableDatabase.rawQuery("SELECT * FROM RECENT_AUTOUPLOADS WHERE path = ${SqlFragments.sqlLiteral(path)}", null).use {
                RecentAutouploadCursor(it).asLazy().asSequence().firstOrNull()
            }
    
    fun queryStats(parentHash: Int, mediaType: Int): StatValue =
            readableDatabase.rawQuery("""
           SELECT COUNT(1), MAX(duration) FROM RECENT_AUTOUPLOADS
           WHERE parentHash = $parentHash AND mediaType = $mediaType AND duration IS NOT NULL
        """, null).use {
                // An aggregate without GROUP BY always returns exactly one row, so moveToFirst
                // lands on it; column 0 is the count, column 1 the largest duration.
                it.moveToFirst()
                StatValue(it.getInt(0), it.getInt(1))
            }
    
    // Keeps only the [limit] most recently uploaded rows that have a duration.
    fun trimStats(parentHash: Int, mediaType: Int, limit: Int) {
        val whereClause = "parentHash = $parentHash AND mediaType = $mediaType AND duration IS NOT NULL"
        // Despite its name, this subquery selects the rowids to keep: the newest [limit] matching
        // rows ordered by dateUploaded.
        val toDeleteRowsQuery = """
            SELECT rowid FROM RECENT_AUTOUPLOADS WHERE $whereClause
            ORDER BY dateUploaded DESC LIMIT $limit
        """
        
        // Every other matching row is deleted, so with 7 matching rows and limit 5 the 2 oldest
        // uploads are removed.
        writableDatabase.delete("RECENT_AUTOUPLOADS", "$whereClause AND rowid NOT IN ($toDeleteRowsQuery)", null)
    }

    fun markUploaded(path: String, dateUploaded: Long, duration: Int, md5: String) {
        val values = ContentValues()
        values.put("dateUploaded", dateUploaded)
        values.put("duration", duration)
        values.put("md5Uploaded", md5)
        
        // Matches by path only; if no row was inserted for that path, nothing is updated.
        writableDatabase.update("RECENT_AUTOUPLOADS", values, "path = ${SqlFragments.sqlLiteral(path)}", null)
    }
    
    fun insert(upload: RecentAutoupload) {
        val values = ContentValues()
        values.put("path", upload.path)
        values.put("parentHash", upload.parentHash)
        values.put("mediaType", upload.mediaType)
        values.put("dateTaken", upload.dateTaken)
        
        // CONFLICT_IGNORE with path as primary key skips a second insert for the same path,
        // keeping any upload fields already recorded.
        writableDatabase.insert(
                "RECENT_AUTOUPLOADS",
                SQLiteDatabase.CONFLICT_IGNORE,
                values
        )
    }
    
    fun deleteByPath(path: String) = writableDatabase.delete("RECENT_AUTOUPLOADS", "path = ${SqlFragments.sqlLiteral(path)}", null)
    
    fun deleteByParentAndType(parentHash: Int, mediaType: Int) {
        // Rows without a duration, i.e. not yet marked uploaded, survive this delete.
        val whereClause = "parentHash = $parentHash AND mediaType = $mediaType AND duration IS NOT NULL"
        writableDatabase.delete("RECENT_AUTOUPLOADS", whereClause, null)
    }
}
