@file:JvmName("AlbumSetProperties")

package ru.yandex.blackwolf.model

/** The album sets of AlbumSetsKt, as the Kotlin callers read them. */
val sliceAlbumIds: Set<SliceAlbumId> get() = AlbumSetsKt.getSliceAlbumIds()

val beautyAlbums: AlbumSet get() = AlbumSetsKt.getBeautyAlbums()
