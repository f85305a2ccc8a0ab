/*
 * Marker interface with no members; AlbumSetsKt collects implementing ids into manualAlbums.
 */
package ru.yandex.blackwolf.model;

public interface ManualAlbumId {
}
