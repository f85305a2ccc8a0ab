package ru.yandex.blackwolf.sql

class TableCopier(
    private val limit: Int,
) {

    fun copyTable(db: DatabaseWrapper, srcTable: String, tgtTable: String) =
        RowCopier(db, srcTable, tgtTable).copyAll()

    private inner class RowCopier(
        private val db: DatabaseWrapper,
        private val srcTable: String,
        private val tgtTable: String,
    ) {
        // Columns come from the target, so source columns absent from it are ignored; LIMIT 0
        // reads the header without rows.
        private val columns = db.query("SELECT * FROM $tgtTable LIMIT 0", null).use { it.columnNames }
        private val columnList = columns.joinToString(", ")

        // Handles NULL explicitly because NULL = NULL is not true in SQL.
        private val matchClause = columns.joinToString(" AND ") { column ->
            "(src.$column = tgt.$column OR (src.$column IS NULL AND tgt.$column IS NULL))"
        }

        // Copies in batches of limit rows in rowid order, starting after the given rowid.
        private val insertSql =
            "INSERT INTO $tgtTable($columnList) " +
                "SELECT $columnList FROM $srcTable " +
                "WHERE rowid > ? " +
                "ORDER BY rowid LIMIT $limit"

        private fun insertAfter(afterRowId: Long) =
            db.execSQL(insertSql, arrayOf(afterRowId))

        private fun changesCount(): Long =
            SqlTableHelper.countQuery(db, "SELECT changes()", null)

        // Highest source rowid in the batch that starts after the given rowid; 0 if the batch is empty.
        private fun batchEndRowId(afterRowId: Long): Long =
            SqlTableHelper.countQuery(
                db,
                "SELECT IFNULL((SELECT MAX(rowid) FROM (" +
                    "SELECT rowid FROM $srcTable WHERE rowid > ? ORDER BY rowid LIMIT $limit" +
                    ")), 0)",
                arrayOf(afterRowId.toString()),
            )

        // Source rowid of the row last inserted into the target, matched on all columns; 0 if none.
        private fun lastCopiedRowId(): Long =
            SqlTableHelper.countQuery(
                db,
                "SELECT IFNULL((" +
                    "SELECT src.rowid FROM $srcTable AS src INNER JOIN $tgtTable AS tgt" +
                    " ON $matchClause WHERE tgt.rowid = last_insert_rowid()" +
                    "), 0)",
                null,
            )

        fun copyAll() {
            var afterRowId = 0L
            while (true) {
                if (afterRowId > 0L) {
                    // Runs only between batches, never before the first one.
                    db.yieldIfContendedSafely()
                }
                insertAfter(afterRowId)
                // Read before changesCount, from the same rowid range the batch was taken from; an
                // empty batch ends the loop.
                afterRowId = batchEndRowId(afterRowId)
                if (changesCount() <= 0L) {
                    break
                }
            }
        }
    }
}
