package ru.yandex.blackwolf.gallery.badge.mediastore

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import ru.yandex.blackwolf.gallery.badge.BadgeShower
import ru.yandex.blackwolf.provider.SafeContentResolver
import ru.yandex.blackwolf.stats.AnalyticsAgent

/**
 * While the badge is enabled, every change of the media store's images or videos asks the badge
 * shower to look for the latest photo, as a run of the badge job would.
 */
class CallbackBadgeMediaStoreListener(
    private val badgeShower: BadgeShower,
    private val contentResolver: SafeContentResolver,
    private val analyticsAgent: AnalyticsAgent
) {
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) = badgeShower.onJobStart()
    }

    fun onBadgeEnabled() {
        analyticsAgent.logEventWithoutParams("badge_media_store_listener_registered")
        contentResolver.registerObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        contentResolver.registerObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    fun onBadgeDisabled() {
        contentResolver.unregisterObserver(observer)
    }
}
