/*
 * Watches the media store's external image and video tables. On each change, while the badge state
 * reports visible, it schedules the badge job again. A single ContentObserver serves both URIs, so
 * one unregister call removes both registrations.
 */
package ru.yandex.blackwolf.gallery.badge.mediastore

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import ru.yandex.blackwolf.gallery.badge.BadgeServiceNougat
import ru.yandex.blackwolf.gallery.badge.BadgeState
import ru.yandex.blackwolf.provider.SafeContentResolver
import ru.yandex.blackwolf.service.JobSchedulingService
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.stats.AnalyticsAgent

/**
 * While registered, a change of the media store's images or videos schedules the badge job again
 * as long as the badge is visible.
 */
class JobBadgeMediaStoreListener(
    private val jobManager: JobSchedulingService,
    private val context: Context,
    private val badgeState: BadgeState,
    private val commandStarter: RequestListener,
    private val contentResolver: SafeContentResolver,
    private val analyticsAgent: AnalyticsAgent
) {
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // selfChange is ignored; visibility is read at the time of each change, so toggling the
        // badge takes effect without registering again.
        override fun onChange(selfChange: Boolean) {
            if (badgeState.isVisible()) {
                jobManager.scheduleJob(BadgeServiceNougat.createJobInfo(context))
            }
        }
    }

    fun register() {
        analyticsAgent.logEventWithoutParams("badge_job_media_store_listener_registered")
        // Descendants are included, so changes to single media rows under either URI also reach
        // the observer.
        contentResolver.registerObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        contentResolver.registerObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    fun unregister() {
        contentResolver.unregisterObserver(observer)
    }
}
