package ru.yandex.blackwolf.model

/**
 * Singleton album id. As a Kotlin object, INSTANCE is the only object of this type.
 *
 * Passes code 1 << 3 (which is 8) to the base class. The value must stay distinct from the
 * other album codes.
 */
object UnbeautifulAlbumId : BeautyBasedAlbumId(1 shl 3)
