/*
 * Pairs a header's start time with its HeaderCounts in one value.
 */
package ru.yandex.blackwolf.gallery.data.database

data class HeaderStartAndCounts(
    val startTime: Long,
    val counts: HeaderCounts,
)
