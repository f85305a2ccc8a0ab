/*
 * Builds Postponers for four features, each with a fixed key and its own delay strategy over the
 * given TypedPreferences. The key prefixes every stored entry, so postponers created with the same
 * key and store would share state. The four keys here are all distinct.
 */
package ru.yandex.blackwolf.settings

import ru.yandex.blackwolf.util.TypedPreferences

object BadgePostponers {

    @JvmStatic
    fun badgePostponer(
        postponerFactory: PostponerFactory,
        keyValueStore: TypedPreferences
    ): Postponer {
        return postponerFactory.create("badge", CacheSizeProvider.INSTANCE, keyValueStore)
    }

    @JvmStatic
    fun photoIconPostponer(
        postponerFactory: PostponerFactory,
        keyValueStore: TypedPreferences
    ): Postponer {
        // photo_icon and notes_icon use the same strategy but separate keys, so their stored
        // counts and timestamps stay apart.
        return postponerFactory.create("photo_icon", DefaultCacheLifetimePolicy, keyValueStore)
    }

    @JvmStatic
    fun notesIconPostponer(
        postponerFactory: PostponerFactory,
        keyValueStore: TypedPreferences
    ): Postponer {
        return postponerFactory.create("notes_icon", DefaultCacheLifetimePolicy, keyValueStore)
    }

    @JvmStatic
    fun smartRatePostponer(
        postponerFactory: PostponerFactory,
        keyValueStore: TypedPreferences
    ): Postponer {
        return postponerFactory.create("smart_rate", PartitionSizeStrategy.INSTANCE, keyValueStore)
    }
}
