/*
 * Empty marker interface with no methods; ETimeAndSize implements it.
 */
package ru.yandex.blackwolf.gallery.data.sync;

public interface SyncMarker {
}
