/*
 * Creates AlbumDatabase instances either from the app's SQLite open helper, after registering the
 * albums schema callback on it, or as a stub backed by a proxy driver that fails on every call.
 */
package ru.yandex.blackwolf.albums

import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

import ru.yandex.blackwolf.sql.SqlOpenHelper

object AlbumDatabaseFactory {
    /**
     * Every proxied SqlDriver method throws NotImplementedError, so any query issued through the
     * stub database fails immediately.
     */
    private object StubInvocationHandler : InvocationHandler {
        override fun invoke(o: Any?, method: Method?, objects: Array<out Any?>?): Any? =
            throw NotImplementedError("Stubbed")
    }

    fun createStubDatabase(): AlbumDatabase =
        AlbumDatabase(
            Proxy.newProxyInstance(
                SqlDriver::class.java.classLoader, arrayOf(SqlDriver::class.java),
                StubInvocationHandler
            ) as SqlDriver
        )

    /**
     * The callback is registered before the driver wraps the helper's open helper, so it is in
     * place when the underlying database is created or opened.
     */
    fun createFromHelper(dbOpenHelper: SqlOpenHelper): AlbumDatabase {
        dbOpenHelper.addCallback(AlbumSchemaCallback)
        return AlbumDatabase(AndroidSqliteDriver(dbOpenHelper.openHelper))
    }
}
