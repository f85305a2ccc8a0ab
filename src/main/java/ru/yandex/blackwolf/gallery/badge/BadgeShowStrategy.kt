/*
 * Decides whether the badge may appear and whether a particular image file should be checked for
 * it. shouldShowBadge requires Android N or later, overlay permission, camera and storage
 * permissions, and the stored visibility flag, and it reports all five values as a tech event.
 * shouldCheckFile runs a short-circuit chain: a non-null path, a modification time under
 * BadgeState's limit, a location inside an allowed folder on any storage, existence on disk, and a
 * path different from the last one saved as checked.
 */
package ru.yandex.blackwolf.gallery.badge

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.provider.Settings
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.autoupload.observer.StorageList
import ru.yandex.blackwolf.permission.PermissionUtils
import ru.yandex.blackwolf.stats.TechEventsAgent
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.util.FileSystem
import ru.yandex.util.FilePath

@Singleton
@TargetApi(Build.VERSION_CODES.N)
class BadgeShowStrategy @Inject constructor(
    private val context: Context, private val storageListProvider: StorageList,
    private val techEventsAgent: TechEventsAgent,
    private val badgeSettings: BadgeState,
    private val fileSystem: FileSystem
) {

    // Images will be checked only from those folders.
    private val allowedFolders = listOf(
        "/DCIM/",
        "/Cymera/",
        "/Camera/"
    )

    /**
     * Compares only against the single path stored through BadgeState.setName, so only the most
     * recently checked file is remembered.
     */
    private fun isFileCheckedPreviously(path: String): Boolean {
        if (badgeSettings.getName() == path) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.v(TAG, "File checked previously on path $path")
            }
            return true
        }
        return false
    }

    fun shouldShowBadge(): Boolean {
        // All five values are computed before reporting, so the event carries each of them even
        // when an earlier one already rules the badge out.
        val hasNougat = DeviceUtils2.AndroidN.isAtLeastN()
        val canDrawOverlays = Settings.canDrawOverlays(context)
        val cameraPermissionGranted = PermissionUtils.hasCameraPermission(context)
        val storagePermissionGranted = PermissionUtils.hasStoragePermission(context)
        val enabled = badgeSettings.isVisible()

        techEventsAgent.reportEvent(
            "badge_shower_should_show_badge", mapOf(
                "hasNougat" to hasNougat,
                "canDrawOverlays" to canDrawOverlays,
                "cameraPermissionGranted" to cameraPermissionGranted,
                "storagePermissionGranted" to storagePermissionGranted,
                "enabled" to enabled
            )
        )
        return enabled && cameraPermissionGranted && storagePermissionGranted && hasNougat && canDrawOverlays
    }

    /**
     * True only when the modification time is strictly below the value BadgeState.timeLimit()
     * returns.
     */
    fun isWithinTimeLimit(lastModificationTime: Long) =
        lastModificationTime < BadgeState.timeLimit()

    fun isSupportedPath(filePath: String): Boolean {
        val path = FilePath(filePath)

        // True as soon as any storage root combined with any allowed folder contains the path;
        // otherwise every combination is tried before returning false.
        val supported = storageListProvider.allStorages.any {
            val storagePath = it.path
            allowedFolders.any { folder ->
                val folderPath = FilePath(storagePath, folder)
                val result = path.isWithin(folderPath).also { cond ->
                    if (DebugFlags.LOG_ENABLED) {
                        AppLog.v(TAG, "Check file for path $folderPath; result = $cond")
                    }
                }
                result
            }
        }
        if (supported) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.v(TAG, "File path supported $path")
            }
        } else {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.v(TAG, "File path not supported $path")
            }
        }

        return supported
    }

    /**
     * Short-circuit order: the null and time checks come first, then the folder match, then the
     * file-system existence check, and the stored-name query runs last.
     */
    fun shouldCheckFile(filePath: String?, lastModificationTime: Long): Boolean {
        return filePath != null && isWithinTimeLimit(lastModificationTime) &&
                isSupportedPath(filePath) &&
                fileSystem.exists(filePath) && !isFileCheckedPreviously(filePath)

    }

    companion object {
        private const val TAG = "BadgeShowStrategy"
    }

}
