/*
 * Optional numeric caps on sections, on items per section and on items overall, each nullable.
 */
package ru.yandex.blackwolf.gallery.data.provider

data class AlbumItemsLimits(
    val sections: Int? = null,
    val itemsInSection: Int? = null,
    val itemsTotal: Int? = null,
)
