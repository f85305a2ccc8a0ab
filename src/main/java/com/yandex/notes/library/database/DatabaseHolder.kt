/*
 * Keeps one process-wide Database built from an SqlDriver. init must run before getDatabase, and
 * isInitialized lets callers check first.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.db.SqlDriver

object DatabaseHolder {

    private var driver: SqlDriver? = null
    @Volatile
    private var database: Database? = null

    fun init(driver: SqlDriver) {
        val newDatabase = createDatabase(driver)
        this.driver = driver
        // database is volatile and written last, so a thread that sees it non-null also sees the
        // stored driver.
        this.database = newDatabase
    }

    fun isInitialized(): Boolean = database != null

    /**
     * Throws NullPointerException if init has not run yet.
     */
    fun getDatabase(): Database = database!!
}
