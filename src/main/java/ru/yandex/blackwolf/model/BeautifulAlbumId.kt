package ru.yandex.blackwolf.model

/**
 * Singleton album id. As a Kotlin object, INSTANCE is the only object of this type.
 *
 * Passes the fixed code 7 to the base class. The code must not collide with the other
 * album ids' codes.
 */
object BeautifulAlbumId : BeautyBasedAlbumId(7)
