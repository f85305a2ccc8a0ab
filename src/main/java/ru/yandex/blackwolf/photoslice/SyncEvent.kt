/*
 * Sealed root of sync events; TaggedSyncEvent extends it.
 */
package ru.yandex.blackwolf.photoslice

sealed class SyncEvent
