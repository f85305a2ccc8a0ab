package ru.yandex.blackwolf.model

/**
 * Singleton album id. As a Kotlin object, INSTANCE is the only object of this type.
 *
 * Passes code 1 to the base class. The value must stay distinct from the other SliceAlbumId
 * codes.
 */
object CameraAlbumId : SliceAlbumId(1)
