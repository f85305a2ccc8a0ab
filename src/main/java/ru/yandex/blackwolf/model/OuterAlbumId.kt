/*
 * Sealed AlbumId branch extended by GeoAlbumId.
 */
package ru.yandex.blackwolf.model

sealed class OuterAlbumId : AlbumId()
