package ru.yandex.blackwolf.gallery.data.sync

/**
 * One items-processor batch; headersData drives header rebuilding for the same window.
 */
data class ItemsProcessingResult(
    val headersData: HeadersData,
    // Используется в логах
    val syncedCount: Int
)
