/*
 * Abstract base for Room databases. Its three overrides only call the RoomDatabase versions, so
 * query and manual begin and end of transactions behave exactly as in Room.
 */
package ru.yandex.blackwolf.data

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

public abstract class BaseRoomDatabase: RoomDatabase() {

    public override fun query(query: SupportSQLiteQuery): Cursor {
        return super.query(query)
    }

    public override fun beginTransaction() {
        return super.beginTransaction()
    }

    public override fun endTransaction() {
        return super.endTransaction()
    }

}
