/*
 * Internal schema object that forwards every member, create included, to Database.schema.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.db.SqlDriver

internal object DatabaseSchema : SqlDriver.Schema by Database.schema {
    override fun create(driver: SqlDriver) {
        Database.schema.create(driver)
    }
}
