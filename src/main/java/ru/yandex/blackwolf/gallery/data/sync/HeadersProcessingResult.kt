/*
 * Header processing result; the count is set only when slice interval times were loaded.
 */
package ru.yandex.blackwolf.gallery.data.sync

internal data class HeadersProcessingResult(
    val momentItemsCountForLog: Int?
)
