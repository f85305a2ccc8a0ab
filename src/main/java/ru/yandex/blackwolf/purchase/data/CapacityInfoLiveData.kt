/*
 * Exposes the cached CapacityInfo partition as live data, re-reading it from the cache whenever a
 * back-press, lock or remote-call-start event arrives through the registrar that getSource
 * returns. Each handler only calls refresh, so the value is as fresh as the cache.
 */
package ru.yandex.blackwolf.purchase.data

import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import ru.yandex.blackwolf.commonactions.CachePartitionSource
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.livedata.SourceLiveData
import ru.yandex.blackwolf.remote.CapacityInfo

class CapacityInfoLiveData @Inject constructor(
    private val capacityInfoCache: CachePartitionSource,
    private val eventSource: EventRegistrar
): SourceLiveData<CapacityInfo>() {

    override fun getSource(): EventRegistrar {
        return eventSource
    }

    override fun refresh() = setValue(capacityInfoCache.cachePartition)

    @Subscribe
    fun on(e: Events.BackPressed) = refresh()

    @Subscribe
    fun on(e: Events.Locked) = refresh()

    @Subscribe
    fun on(e: Events.RemoteCallStarted) = refresh()

}
