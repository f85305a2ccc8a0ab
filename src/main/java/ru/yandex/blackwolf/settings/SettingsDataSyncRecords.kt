/*
 * Pairs the features and settings feed records; either may be null.
 */
package ru.yandex.blackwolf.settings

import ru.yandex.blackwolf.feed.FeedRecord

data class SettingsDataSyncRecords(
    val features: FeedRecord?,
    val settings: FeedRecord?
)
