/*
 * Creates each source with the wrapped factory and wraps it in LoadTrackingDataSource; the cast
 * throws if that source is not positional.
 */
package ru.yandex.blackwolf.paging

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource

class PositionalDataSourceFactory<V : Any>(private val wrappedFactory: DataSource.Factory<Int, V>) :
    DataSource.Factory<Int, V>() {

    override fun create(): DataSource<Int, V> {
        val wrappedSource = wrappedFactory.create() as PositionalDataSource<V>
        return LoadTrackingDataSource(wrappedSource)
    }
}
