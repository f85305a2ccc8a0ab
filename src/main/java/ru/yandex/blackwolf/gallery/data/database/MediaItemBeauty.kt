/*
 * Pairs a MediaStore id with its nullable beauty score.
 */
package ru.yandex.blackwolf.gallery.data.database

data class MediaItemBeauty(
    val mediaStoreId: Long,
    val beauty: Double?,
)
