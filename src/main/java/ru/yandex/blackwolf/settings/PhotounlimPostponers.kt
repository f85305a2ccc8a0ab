/*
 * Builds the photounlim and upload queue analytics Postponers, each with its own fixed key and
 * strategy over the given TypedPreferences, so their stored state never overlaps.
 */
package ru.yandex.blackwolf.settings

import ru.yandex.blackwolf.util.TypedPreferences

object PhotounlimPostponers {

    @JvmStatic
    fun photounlimPostponer(
        postponerFactory: PostponerFactory,
        keyValueStore: TypedPreferences
    ): Postponer {
        return postponerFactory.create("photounlim", ExtendedCacheLifetimePolicy, keyValueStore)
    }

    @JvmStatic
    fun uploadQueueAnalyticsPostponer(
        postponerFactory: PostponerFactory,
        keyValueStore: TypedPreferences
    ): Postponer {
        return postponerFactory.create("upload_queue_analytics", DefaultSizeStrategy.INSTANCE, keyValueStore)
    }
}
