/*
 * Sealed AlbumId branch extended by BucketAlbumId and SliceAlbumId.
 */
package ru.yandex.blackwolf.model

sealed class InnerAlbumId : AlbumId()
