/*
 * Describes a sectioned items request; limits default to AlbumItemsLimits() and mergeParams to
 * null.
 */
package ru.yandex.blackwolf.gallery.data.provider

data class SectionsRequest(
    val viewType: Int,
    val filter: AlbumItemsFilter,
    val limits: AlbumItemsLimits = AlbumItemsLimits(),
    val mergeParams: SectionsMergeParams? = null
)
