/*
 * Base for preview downloaders. It holds a Glide request manager whose requests default to low
 * priority. It records which credentials were active at start. Before subclasses download, it
 * checks sync validity, network, foreground state and cache room. start records the credentials
 * and registers for events, and stop marks the downloader stopped and unregisters. Event handlers
 * pause or resume Glide requests, and re-check the traffic warning whenever the connection state
 * changes.
 */
package ru.yandex.blackwolf.photoslice

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.google.common.eventbus.Subscribe
import com.yandex.disk.syns.SyncController
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.asyncbitmap.BitmapCache
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.events.ConnectivityMessages
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.ui.ActivityTracker

abstract class BasePreviewsDownloader(context: Context,
                                      private val networkState: NetworkState,
                                      private val credentialsManager: CredentialsManager,
                                      private val cache: BitmapCache,
                                      private val photosliceSyncStateManager: SyncController,
                                      private val activityTracker: ActivityTracker,
                                      private val userSettings: UserSettings,
                                      private val eventSource: EventRegistrar,
                                      private val eventSender: EventSink) : Subscriber2 {

    /**
     * Null until start, so hasValidCredentials returns false before start runs.
     */
    private var syncHandle: Credentials2? = null
    /**
     * Set by stop and never cleared; subclasses read it through isStopped.
     */
    private var stopped = false
    private val glideManager: RequestManager = Glide.with(context).applyDefaultRequestOptions(RequestOptions().priority(Priority.LOW))

    protected val requestManager: RequestManager
        get() = glideManager

    protected fun getNetworkState(): NetworkState {
        return networkState
    }

    protected abstract fun shouldShowTrafficWarning(): Boolean

    protected fun hasFreeCacheSpace(type: BitmapRequest.Type): Boolean {
        // True only when strictly more than minFreeSlots slots remain. With limit 100, count 90
        // and a minimum of 10, 10 > 10 fails, so the result is false.
        return cache.getLimit(type) - cache.getCountOf(type) > PreviewCacheLimits.minFreeSlots()
    }

    protected val isStopped: Boolean
        get() = stopped

    open fun start() {
        syncHandle = credentialsManager.activeCredentials
        eventSource.register(this)
    }

    open fun stop() {
        stopped = true
        eventSource.unregister(this)
    }

    protected fun hasValidCredentials(): Boolean {
        // False if start never ran, or if the credentials captured at start are no longer the
        // active ones.
        return syncHandle?.let { credentialsManager.isActiveCredentials(it) } ?: false
    }

    protected fun canDownloadPreviews(): Boolean {
        // Needs a valid sync state and then either Wi-Fi or a resumed activity. On mobile data in
        // the background, downloads are refused.
        return photosliceSyncStateManager.isValid() && (networkState.isWifiConnected || activityTracker.isResumed)
    }

    protected fun showTrafficNotificationIfNeeded() {
        val allowed = userSettings.shouldShowTrafficNotification()
        val wifi = networkState.isWifiConnected
        val connected = networkState.isConnected
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BasePreviewsDownloader", "showTrafficNotificationIfNeeded: allowed=$allowed, wifi=$wifi, connected=$connected")
        }
        // Posts only if the user setting allows it, the device is connected but not on Wi-Fi, and
        // the subclass agrees. Each post increments the stored notification count.
        if (allowed && !wifi && connected) {
            val shouldShow = shouldShowTrafficWarning()
            if (DebugFlags.DEBUG) {
                AppLog.verbose("BasePreviewsDownloader", "showTrafficNotificationIfNeeded: shouldShow = $shouldShow")
            }
            if (shouldShow) {
                eventSender.post(Events.Connected())
                userSettings.incrementTrafficNotificationsCount()
            }
        }
    }

    @Subscribe
    fun on(event: Events.Retried) {
        glideManager.pauseRequests()
    }

    @Subscribe
    fun on(event: Events.Disconnected) {
        glideManager.resumeRequests()
    }

    @Subscribe
    fun on(event: ConnectivityMessages.ConnectionStateMessage) {
        // Runs on every connection-state message, so the warning can be posted again on each
        // change while the conditions still hold.
        showTrafficNotificationIfNeeded()
    }
}
