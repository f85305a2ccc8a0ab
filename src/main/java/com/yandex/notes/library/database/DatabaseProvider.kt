package com.yandex.notes.library.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver

fun DatabaseHolder.getInstance(context: Context): Database {
    // The check and init are not synchronized, so concurrent first calls may each build a driver.
    if (!isInitialized()) {
        // The open helper is built here as the driver's (schema, context, name) constructor
        // would, less its noBackupDirectory call, which the androidx.sqlite of this build (2.0.1,
        // Room 2.1's) lacks.
        val driver = AndroidSqliteDriver(
            FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context)
                    .callback(AndroidSqliteDriver.Callback(DatabaseSchema))
                    .name("notes.db")
                    .build()
            )
        )
        this.init(driver)
    }

    return this.getDatabase()
}
