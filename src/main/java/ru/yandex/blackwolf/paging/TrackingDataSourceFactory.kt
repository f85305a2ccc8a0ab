/*
 * Delegates creation and remembers the latest source, so invalidate reaches only that one; both
 * methods lock the factory, so they never interleave.
 */
package ru.yandex.blackwolf.paging

import androidx.paging.DataSource

class TrackingDataSourceFactory<K : Any, V : Any>(private val wrappedFactory: DataSource.Factory<K, V>) :
    DataSource.Factory<K, V>() {

    @Volatile
    private var lastDataSource: DataSource<K, V>? = null

    @Synchronized
    override fun create(): DataSource<K, V> {
        val ds = wrappedFactory.create()
        lastDataSource = ds
        return ds
    }

    @Synchronized
    fun invalidate() {
        // Does nothing before the first create.
        lastDataSource?.invalidate()
    }
}
