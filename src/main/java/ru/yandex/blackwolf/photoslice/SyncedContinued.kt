/*
 * Tagged sync event carrying only the new remote state.
 */
package ru.yandex.blackwolf.photoslice

import ru.yandex.blackwolf.remote.RemoteState

data class SyncedContinued(override val newTag: RemoteState) : TaggedSyncEvent()
