package com.yandex.notes.library.database

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver

fun DatabaseHolder.getInstance(context: Context): Database {
    // The check and init are not synchronized, so concurrent first calls may each build a driver.
    if (!isInitialized()) {
        val driver = AndroidSqliteDriver(
            schema = DatabaseSchema,
            context = context,
            name = "notes.db"
        )
        this.init(driver)
    }

    return this.getDatabase()
}
