/*
 * Sealed base for sync events that each carry a new remote state.
 */
package ru.yandex.blackwolf.photoslice

import ru.yandex.blackwolf.remote.RemoteState

sealed class TaggedSyncEvent : SyncEvent() {

    abstract val newTag: RemoteState
}
