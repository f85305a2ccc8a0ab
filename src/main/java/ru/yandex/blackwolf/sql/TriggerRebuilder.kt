package ru.yandex.blackwolf.sql

/**
 * Deletes all rows of a table while its triggers are dropped: finds all triggers on the table,
 * drops them, performs the delete, then recreates them from their saved DDL.
 */
class TriggerRebuilder(private val dbSource: () -> DatabaseWrapper) {

    private class TriggerDefinition(private val name: String, private val sql: String) {

        fun create(db: DatabaseWrapper) = db.execSQL(sql)

        /**
         * Name is interpolated unquoted, so a trigger name needing quotes would break this
         * statement.
         */
        fun drop(db: DatabaseWrapper) = db.execSQL("DROP TRIGGER $name")
    }

    private fun findTriggers(tableName: String): List<TriggerDefinition> {
        return dbSource().query(
            "SELECT name, sql FROM sqlite_master WHERE type = ? AND tbl_name = ?",
            arrayOf("trigger", tableName),
        ).use { cursor ->
            generateSequence {
                // The sequence reads the cursor lazily, so toList must run inside use, before the
                // cursor closes.
                if (cursor.moveToNext()) {
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    val sql = cursor.getString(cursor.getColumnIndex("sql"))
                    TriggerDefinition(name, sql)
                } else {
                    null
                }
            }.toList()
        }
    }

    /**
     * Drops all triggers on [tableName], performs a full DELETE, then recreates the triggers.
     */
    fun recreateTriggers(tableName: String) {
        // Uses one database instance for drop, delete and recreate; the steps run in no
        // transaction here, so a failure midway can leave triggers dropped.
        val db = dbSource()
        val triggers = findTriggers(tableName)
        // Triggers are dropped first so the delete fires none of them.
        triggers.forEach { it.drop(db) }
        db.execSQL("DELETE FROM $tableName")
        triggers.forEach { it.create(db) }
    }
}
