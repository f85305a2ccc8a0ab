/*
 * Shows a floating overlay badge with a preview of the newest media item, driven by job callbacks.
 * onJobStart or onJobRetry posts a check to the worker handler. That check asks for the latest
 * media, applies the show conditions and posts work to the main handler, which adds two overlay
 * views to the window manager and loads the preview with Glide. Once the views are added, camera
 * availability callbacks and a repeating one-second check decide when hide removes them again.
 * hide also clears both handlers' queues and reschedules the job while the badge setting stays on.
 * lastPhoto and isAdded are shared between the worker and main threads.
 */
package ru.yandex.blackwolf.gallery.badge

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.support.annotation.LoggingProperties
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.util.Collections
import java.util.HashSet
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.ViewerActivityComponent
import ru.yandex.blackwolf.service.JobSchedulingService
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.stats.BadgeShowTimeMetric
import ru.yandex.blackwolf.ui.RoundedBitmapTransformation
import ru.yandex.blackwolf.util.FileSizeProvider
import ru.yandex.blackwolf.util.MediaTypes

/** Media younger than this (ms) is not shown yet. */
private object OneSecondInterval { const val value = 1000L }

/**
 * Implements the badge view callbacks itself, and cameraBadgeView is initialized with this
 * instance, so drag, tap and display events from the badge arrive here.
 */
@Singleton
@TargetApi(Build.VERSION_CODES.N)
class BadgeShower @Inject constructor(
        private val context: Context,
        private val winManager: WindowManager,
        private val cameraManager: CameraManager,
        private val jobManager: JobSchedulingService,
        private val workerThreadHandler: Handler,
        private val mainThreadHandler: Handler,
        private val analyticsAgent: AnalyticsAgent,
        private val badgeMediastoreProvider: LatestMediaFinder,
        private val badgeShowStrategy: BadgeShowStrategy,
        private val badgeSettings: BadgeState,
        private val metaDataTools: FileSizeProvider,
        private val badgeCredentialsProvider: BadgeDataProvider
) : CameraBadgeView.BadgeCallbacks {

    companion object {
        /**
         * Id of the job that stopAndRelease and hide cancel.
         */
        const val permissionNotificationId = 684736929
    }

    private val layoutInflater = LayoutInflater.from(context)!!
    /**
     * Both views are inflated once without a parent and reused for the whole singleton. They are
     * added and removed repeatedly, so addViewsToWindow resets the switch-off view before each
     * add.
     */
    private val cameraBadgeView = (layoutInflater.inflate(ResourceIds.Layout2.l_camera_badge, null, false) as CameraBadgeView)
            .also { it.initialize(this, winManager, analyticsAgent) }
    private val switchBadgeOffView = (layoutInflater.inflate(ResourceIds.Layout2.l_switch_badge_off, null, false) as SwitchBadgeOffView)
            .also { it.setWindowManager(winManager) }
    private val badgePresenter: BadgeOrientationListener = BadgeOrientationListener(cameraBadgeView, winManager, badgeSettings, context)
    /**
     * The histogram is bounded by BadgeState.maxLatency, the same upper limit that reportLatency
     * checks before adding a sample.
     */
    private val timeHistogram: com.yandex.pulse.histogram.Histogram = analyticsAgent.createHistogram(BadgeShowTimeMetric(BadgeState.maxLatency))
    private val requestManager = Glide.with(context)!!
    private val previewTransform: RoundedBitmapTransformation
    private val requestOptions: RequestOptions

    /**
     * True from the add in addViewsToWindow until hide removes the views; it is read on the worker
     * thread in checkAndShowBadge.
     */
    @Volatile
    private var isAdded = false

    /**
     * Both flags are reset on each add; switchBadgeShown makes the switch-off icon appear once per
     * drag, and isCameraIntersecting remembers whether the badge currently overlaps that icon.
     */
    private var switchBadgeShown = false
    private var isCameraIntersecting = false

    /**
     * Guards scheduleShowLatestPhoto so only one check is queued; showLatestPhotoBadge clears it
     * when it finishes.
     */
    @Volatile
    private var isUpdateScheduled = false

    // Accessed from multiple threads
    @Volatile
    private var lastPhoto: LatestMediaFinder.PreviewInfo? = null

    // Single instance so a pending add can be matched and removed.
    private val addToWindowRunnable = FunctionRunnable(this::addToWindowAndStartListenIfLocked)

    /**
     * Posts a new runnable each time, so removeCallbacks(addToWindowRunnable) does not drop it;
     * the full queue clear in hide does.
     */
    private fun postDelayedUpdate(delay: Long) {
        workerThreadHandler.postDelayed(FunctionRunnable(this::showLatestPhotoBadge), delay)
    }

    private fun checkAndShowBadge(entry: LatestMediaFinder.PreviewInfo) {
        val timePassedFromLastPhotoModification = System.currentTimeMillis() - entry.dateTaken
        // While the badge is not shown, media less than a second old is checked again later. For
        // an entry taken 300 ms ago, the check reruns after 1000 - 300 = 700 ms.
        if (!isAdded && timePassedFromLastPhotoModification < OneSecondInterval.value) {
            postDelayedUpdate(OneSecondInterval.value - timePassedFromLastPhotoModification)
        } else {
            // The strategy decides from the file path and its age whether this media item may
            // produce a badge.
            val shouldCheckFile = badgeShowStrategy.shouldCheckFile(entry.path, timePassedFromLastPhotoModification)
            if (DebugFlags.enabled) {
                "Checking path $entry.path"
                LoggingProperties.DisableLogging()
            }

            // The EXIF time is only reported to analytics; any exception while reading it is
            // reported as -1.
            val exifTime = try {
                metaDataTools.getExifTime(File(entry.path))
            } catch (exception: Exception) {
                if (DebugFlags.enabled) {
                    "Exception muted; Message = ${exception.message}"
                    LoggingProperties.DisableLogging()
                }
                -1
            }

            analyticsAgent.reportEvent(
                    "badge_shower_check_badge_showing",
                    mapOf(
                            "isAdded" to isAdded,
                            "timePassedFromLastPhotoModification" to timePassedFromLastPhotoModification,
                            "shouldShowBadgeForFile" to shouldCheckFile,
                            "mediastoreDateTaken" to entry.dateTaken,
                            "exifTime" to exifTime
                    )
            )

            if (shouldCheckFile) {
                if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }

                val shouldShowBadge = shouldShowBadge()

                analyticsAgent.reportEvent(
                        "badge_shower_add_to_window_and_start_listen_if_locked",
                        mapOf(
                                "shouldShowBadge" to shouldShowBadge
                        )
                )

                // The post below happens whether or not shouldShowBadge held; only cancelling an
                // earlier pending add depends on it.
                if (shouldShowBadge) {
                    // Drops an add that is still pending so only one runs.
                    mainThreadHandler.removeCallbacks(addToWindowRunnable)
                }

                // Set before posting; the posted work runs on the main thread and reads lastPhoto
                // when it executes.
                lastPhoto = entry

                // When the badge is already on screen, only the preview is reloaded; otherwise the
                // views are added one second later on the main thread.
                if (isAdded) {
                    mainThreadHandler.post(this::loadPhotoIntoView)
                } else {
                    analyticsAgent.logEventWithoutParams("badge_shower_post_add_to_window")
                    mainThreadHandler.postDelayed(addToWindowRunnable, 1000)
                }
            }
        }
    }

    /**
     * Every type that does not fall into the video category is treated as an image and uses the
     * images collection.
     */
    private fun getContentUri(entry: LatestMediaFinder.PreviewInfo): Uri {
        return if (MediaTypes.isVideo(MediaTypes.getTypeCategory(entry.mimeType))) {
            MediaStore.Video.Media.getContentUri("external")
        } else {
            MediaStore.Images.Media.getContentUri("external")
        }
    }

    /**
     * The hidden state is persisted before the views are removed on the caller's thread.
     */
    private fun stopAndRelease() {
        // The setting is turned off first so that the isVisible check at the end of hide does not
        // schedule the job again.
        badgeSettings.setVisible(false)
        hide()
        jobManager.cancelJob(permissionNotificationId)
    }

    // Updates States on position change
    private fun updateIntersection() {
        val rect = cameraBadgeView.edgesRect
        val intersect = rect.intersect(switchBadgeOffView.getIconGlobalVisibleRect())
        // The view is scaled only when the result flips, so scaleUp and scaleNormal run once on
        // entering and once on leaving the switch-off icon.
        if (intersect != isCameraIntersecting) {
            isCameraIntersecting = intersect
            if (intersect) {
                switchBadgeOffView.scaleUp()
            } else {
                switchBadgeOffView.scaleNormal()
            }
        }
    }


    // Actions start from here
    private fun startIfEnabled() {
        // With the setting off, any views still on screen are removed and nothing is scheduled.
        if (badgeSettings.isVisible()) {
            scheduleShowLatestPhoto()
        } else {
            hide()
        }
    }

    private fun scheduleShowLatestPhoto() {
        // Repeated job callbacks while a check is queued are dropped, so at most one
        // showLatestPhotoBadge is pending through this path.
        if (!isUpdateScheduled) {
            isUpdateScheduled = true
            workerThreadHandler.post { this.showLatestPhotoBadge() }
        }
    }


    // Be sure to call this from worker
    private fun showLatestPhotoBadge() {
        if (shouldShowBadge()) {
            val entry = badgeMediastoreProvider.getLatestMedia()

            // A null entry means there is no media to show, and nothing is posted.
            if (entry != null) {
                checkAndShowBadge(entry)
            } else {
                if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }
            }
        } else {
            if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }
        }
        // Cleared after every run, shown or not, so the next job callback can schedule a new
        // check.
        isUpdateScheduled = false
    }

    // Called from monitor worker
    private fun shouldShowBadge(): Boolean {
        // The badge needs strategy approval, a non-anonymous account and hasAnyCamera returning
        // false, which happens when at least one camera fails to open. With zero cameras
        // hasAnyCamera returns true, so this returns false.
        val hasCameraAccess = badgeShowStrategy.shouldShowBadge()
        val hasDeviceCamera = hasAnyCamera()
        val isLoggedIn = !badgeCredentialsProvider.getSettings().isAnonymous

        analyticsAgent.reportEvent(
                "badge_shower_should_show_badge",
                mapOf(
                        "badgeEnabled" to hasCameraAccess,
                        "cameraAvailable" to hasDeviceCamera,
                        "hasActiveAccount" to isLoggedIn
                )
        )

        return hasCameraAccess && !hasDeviceCamera && isLoggedIn
    }

    /**
     * Runs on the main thread through addToWindowRunnable. It adds the views, watches camera
     * availability on the main handler, starts the one-second stop check and starts orientation
     * tracking.
     */
    private fun addToWindowAndStartListenIfLocked() {
        addViewsToWindow()
        cameraManager.registerAvailabilityCallback(availabilityCallback, mainThreadHandler)
        workerThreadHandler.postDelayed(createStopRunnable(), 1000)
        badgePresenter.startListening()
    }

    private fun addViewsToWindow() {
        analyticsAgent.logEventWithoutParams("badge_shower_update_badge")

        // This guard stops repeated posts from adding the views twice. It also blocks adding once
        // the setting is off, although the preview load below still runs.
        if (!isAdded && badgeSettings.isVisible()) {
            reportLatency()

            switchBadgeShown = false
            isCameraIntersecting = false

            switchBadgeOffView.reset()
            winManager.addView(switchBadgeOffView, switchBadgeOffView.windowViewParams)
            winManager.addView(cameraBadgeView, cameraBadgeView.windowViewParams)
            badgePresenter.refreshRotation()
            isAdded = true
            analyticsAgent.sendEvent("badge_shower_badge_view_added")
        }
        // Runs even when the views were not added; loadPhotoIntoView itself only checks that
        // lastPhoto is set.
        loadPhotoIntoView()
    }

    private fun reportLatency() {
        // Age of the current photo from its media-store time; null when there is no photo.
        val timestamp = lastPhoto?.let { System.currentTimeMillis() - it.dateTaken }

        // A 1500 ms age is recorded in the histogram when it is below maxLatency. A zero, negative
        // or missing age, or one at or above maxLatency, is logged as an event instead.
        if ((timestamp == null) || (0L >= timestamp) || (timestamp >= BadgeState.maxLatency)) {
            analyticsAgent.logEvent("badge_not_reported_to_histogram", mapOf("value" to timestamp))
        } else {
            timeHistogram.addSample(timestamp.toInt())
        }
    }

    private fun loadPhotoIntoView() {
        // Read once into a local because hide may set lastPhoto to null on another thread; the
        // Glide callback uses this copy.
        val px =  lastPhoto

        if (px  != null) {
            requestManager.asBitmap()
                    .load(px.path)
                    .apply(requestOptions)
                    .into(object: ViewTarget<View, Bitmap>(cameraBadgeView) {
                        // The path is stored in the settings only after the bitmap is actually
                        // shown.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            cameraBadgeView.showPreview(resource)
                            badgeSettings.setName(px.path)
                        }
                    })

            // Unlike checkAndShowBadge, this age uses the file's last-modified time rather than
            // the media-store time.
            val timePassedFromLastPhotoModification = System.currentTimeMillis() - File(px.path).lastModified()
            analyticsAgent.logEvent(
                    "badge_shower_update_photo_normal",
                    mapOf("timePassedFromLastPhotoModification" to timePassedFromLastPhotoModification)
            )

        } else {
            analyticsAgent.sendEvent("badge_shower_update_photo_null_path")
        }
    }

    /**
     * While camera permission is granted and some camera still fails to open, this check repeats
     * every second. It hides the badge once every camera opens or when the permission is missing.
     */
    private fun createStopRunnable(): Runnable = Runnable {
        val hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
        analyticsAgent.logEventWithoutParams("badge_shower_stop_runnable_executed")
        if (hasPermission) {
            if (hasAnyCamera()) {
                analyticsAgent.logEventWithoutParams("badge_shower_stop_runnable_stop")
                if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }
                hide()
            } else {
                if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }
                analyticsAgent.logEventWithoutParams("badge_shower_stop_runnable_repost")
                // Each repeat posts a new runnable; the chain only ends through hide or through
                // the queue clear in hide and in the availability callback.
                workerThreadHandler.postDelayed(createStopRunnable(), 1000)
            }
        } else {
            analyticsAgent.logEventWithoutParams("badge_shower_stop_runnable_no_camera_perm")
            hide()
            if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }
        }
    }

    @Suppress("DEPRECATION")
    private fun hasAnyCamera(): Boolean {
        // Starts as true, so a device reporting zero cameras counts as having a free camera. The
        // first camera that throws on open sets it to false and ends the loop.
        var hasDeviceCamera = true
        for (i in 0 until Camera.getNumberOfCameras()) {
            try {
                // Each camera is opened and released at once, so the probe does not keep it;
                // Camera.open throws when the camera cannot be opened, for example while another
                // app holds it.
                Camera.open(i)?.release()
            } catch (e: Exception) {
                analyticsAgent.logError("badge_shower_camera_get_error", e)
                hasDeviceCamera = false
                break
            }
        }
        analyticsAgent.reportEvent("badge_shower_camera_check", mapOf("result" to hasDeviceCamera))
        return hasDeviceCamera
    }


    // Badge view callbacks
    override fun onDisplayChanged(display: Display) {
        badgePresenter.refreshRotation()
    }

    override fun onPositionChanged(params: RotatableOverlay.OverlayParams) {
        switchBadgeShown = false
        switchBadgeOffView.hide()

        // Dropping the badge onto the switch-off icon turns the setting off, hides everything and
        // moves the badge back to its stored position.
        if (isCameraIntersecting) {
            stopAndRelease()
            isCameraIntersecting = false
            badgePresenter.restoreBadgePosition()
        } else {
            val x = params.x
            val y = params.y
            // The display rotation is stored with the coordinates so the position is tied to the
            // orientation it was set in; it is saved on the worker thread.
            val rotation = winManager.defaultDisplay.rotation!!
            val moveCoordinates = MoveCoordinates(x, y, rotation)
            workerThreadHandler.post { badgeSettings.setCoordinates(moveCoordinates) }
        }
    }

    override fun onMoved() {
        // The switch-off icon appears on the first move of a drag; onPositionChanged resets the
        // flag when the drag ends.
        if (!switchBadgeShown) {
            switchBadgeOffView.show()
            switchBadgeShown = true
        }
        updateIntersection()
    }

    override fun onTap() {
        val photo = lastPhoto

        // The data URI is the media collection plus the media-store id, for example the images
        // collection followed by /42 for id 42. The new-task and clear-task flags are needed
        // because the context here is not an activity.
        photo?.let { currentPhoto ->
            context.startActivity(Intent()
                    .setComponent(ViewerActivityComponent.componentName(context))
                    .setAction("android.intent.action.VIEW")
                    .setType(currentPhoto.mimeType)
                    .setData(Uri.parse("${getContentUri(currentPhoto)}/${currentPhoto.mediaStoreId}"))
                    .putExtra("from-snapcam", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        analyticsAgent.sendEvent("badge_shower_on_click")
        // The badge is hidden after any tap, even when there was no photo to open.
        hide()
    }

    // Job callbacks
    fun onJobStart() {
        if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }
        analyticsAgent.logEventWithoutParams("badge_shower_on_job_start")
        startIfEnabled()
    }

    fun onJobRetry() {
        if (DebugFlags.enabled) { LoggingProperties.DisableLogging() }
        startIfEnabled()
    }


    fun hide() {
        if (DebugFlags.enabled) {
            "Hide view and cleanup. isAdded = $isAdded"
            LoggingProperties.DisableLogging()
        }
        analyticsAgent.reportEvent("badge_shower_stop", mapOf("isAdded" to isAdded))
        // Only does work while the views are added, so a repeated call only reports the stop
        // event.
        if (isAdded) {
            winManager.removeView(switchBadgeOffView)
            winManager.removeView(cameraBadgeView)
            isAdded = false

            analyticsAgent.sendEvent("badge_shower_stop_view_removed")

            cameraManager.unregisterAvailabilityCallback(availabilityCallback)


            // Clears everything pending on both handlers: the stop check, delayed updates, a
            // pending add and any queued preview load.
            workerThreadHandler.removeCallbacksAndMessages(null)
            mainThreadHandler.removeCallbacksAndMessages(null)

            badgePresenter.stopListening()
            lastPhoto = null

            jobManager.cancelJob(permissionNotificationId)

            // While the setting is still on, the job is scheduled again so a later photo can bring
            // the badge back; stopAndRelease turns the setting off first to prevent this.
            if (badgeSettings.isVisible()) {
                jobManager.scheduleJob(BadgeServiceNougat.createJobInfo(context))
            }
        }
    }

    private val availabilityCallback = object : CameraManager.AvailabilityCallback() {
        // Holds the ids reported unavailable since registration; the set is synchronized because
        // the callback is first registered on the main handler and later on the worker handler.
        private val cameraIds: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

        override fun onCameraAvailable(cameraId: String) {
            analyticsAgent.reportEvent("badge_shower_on_camera_available", mapOf("cameraId" to cameraId))

            val contains = cameraIds.remove(cameraId)
            // Availability reports for ids not in the set are ignored, including the ones
            // delivered right after registration. When the last tracked camera frees up, the
            // callback unregisters. It then hides if every camera opens, or registers again on the
            // worker handler if one still fails.
            if (cameraIds.size == 0 && contains) {
                cameraManager.unregisterAvailabilityCallback(this)

                if (hasAnyCamera()) {
                    analyticsAgent.reportEvent("badge_shower_on_camera_available_post_stop", mapOf("cameraId" to cameraId))
                    // Pending worker work, including the stop check, is dropped before hide is
                    // queued.
                    workerThreadHandler.removeCallbacksAndMessages(null)
                    workerThreadHandler.post { hide() }
                } else {
                    analyticsAgent.reportEvent("badge_shower_on_camera_available_register_callbacks", mapOf("cameraId" to cameraId))
                    cameraManager.registerAvailabilityCallback(this, workerThreadHandler)
                }
            } else {
                analyticsAgent.reportEvent("badge_shower_on_camera_available_do_nothing", mapOf("cameraId" to cameraId))
            }
        }

        override fun onCameraUnavailable(cameraId: String) {
            analyticsAgent.reportEvent("badge_shower_on_camera_unavailable", mapOf("cameraId" to cameraId))
            cameraIds.add(cameraId)
        }
    }

    fun isBadgeAdded(): Boolean {
        return isAdded
    }

    /**
     * Runs after every property initializer above and assigns the two vals declared without one.
     * Disk caching is turned off for the preview requests.
     */
    init {
        val resources = context.resources
        previewTransform = RoundedBitmapTransformation(
                resources.getDimensionPixelSize(ResourceIds.Dimen.badge_preview_size),
                resources.getColor(ResourceIds.Color2.border_color),
                resources.getDimensionPixelSize(ResourceIds.Dimen.badge_image_border_radius))
        requestOptions = RequestOptions().transform(previewTransform).diskCacheStrategy(DiskCacheStrategy.NONE)
    }
}
