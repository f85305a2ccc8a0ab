/*
 * Tagged sync event carrying only the new remote state.
 */
package ru.yandex.blackwolf.photoslice

import ru.yandex.blackwolf.remote.RemoteState

data class SyncedFromScratch(override val newTag: RemoteState) : TaggedSyncEvent()
