/*
 * Tagged sync event carrying the new remote state and a hasMore flag.
 */
package ru.yandex.blackwolf.photoslice

import ru.yandex.blackwolf.remote.RemoteState

data class DeltasUpdated(override val newTag: RemoteState,
                         val hasMore: Boolean) : TaggedSyncEvent()
