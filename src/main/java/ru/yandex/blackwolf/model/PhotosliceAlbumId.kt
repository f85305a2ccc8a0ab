package ru.yandex.blackwolf.model

/**
 * Singleton album id. As a Kotlin object, INSTANCE is the only object of this type.
 *
 * Passes code 0 to the base class. The value must stay distinct from the other SliceAlbumId
 * codes.
 */
object PhotosliceAlbumId : SliceAlbumId(0)
