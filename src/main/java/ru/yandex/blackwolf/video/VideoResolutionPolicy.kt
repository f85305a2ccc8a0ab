/*
 * Chooses the video resolution to play from a set of offered resolution strings: candidates from
 * ResolutionOrder are put in order, and the first one that is offered wins. Screens whose shorter
 * side is at most 480 rank by screen fit, while larger screens put adaptive first, then a
 * resolution preferred for the current network. Screen size is read once at construction, but
 * network state is checked on every call.
 */
package ru.yandex.blackwolf.video

import android.telephony.TelephonyManager
import javax.inject.Inject
import kotlin.math.min
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.utils.ScreenSize

class VideoResolutionPolicy @Inject
constructor(screenSize: ScreenSize, private val telephonyManager: TelephonyManager, private val networkState: NetworkState) {
    private val minScreenSide: Int
    private val isSmallScreen: Boolean

    init {
        this.minScreenSide = min(screenSize.width, screenSize.height)
        // Example: a 720x1280 screen has minScreenSide 720, so it does not count as small.
        this.isSmallScreen = minScreenSide <= 480
    }

    fun findSupportedResolution(resolutions: Set<String>): VideoResolution {
        // Resolutions are matched by the string from getResolution(); first throws
        // NoSuchElementException when no candidate is offered.
        return candidateResolutions().first {isSupported(resolutions, it) }
    }

    private fun candidateResolutions(): List<VideoResolution> {
        return if (isSmallScreen) {
            sortedByScreenFit()
        } else {
            sortedByPreference()
        }
    }

    private fun isSupported(resolutions: Set<String>, resolution: VideoResolution): Boolean {
        return resolutions.contains(resolution.getResolution())
    }

    private fun fitsScreen(resolution: VideoResolution): Boolean {
        val height = resolution.screenHeight()
        return height >= 0 && minScreenSide >= height
    }

    private fun sortedByPreference(): List<VideoResolution> {
        val preferredResolution = chooseDefaultResolution()
        return ResolutionOrder.getOrder()
                .sortedWith(PreferredResolutionComparator(preferredResolution))
    }

    private fun sortedByScreenFit(): List<VideoResolution> {
        // sortedBy is stable, so resolutions with equal priority, such as all those that fit, keep
        // their ResolutionOrder order.
        return ResolutionOrder.getOrder()
                .sortedBy { resolutionPriority(it) }
    }

    // Resolutions that fit the screen come first; adaptive sorts just below 720p.
    private fun resolutionPriority(resolution: VideoResolution): Int {
        // Example with minScreenSide 480: heights 360 and 480 get 0, adaptive gets 719 unless it
        // fits, and 720p gets 720, so the resolutions that fit lead, followed by adaptive and then
        // 720p.
        return when {
            isSmallScreen && fitsScreen(resolution) -> 0
            resolution === VideoResolution.ADAPTIVE -> 719
            else -> resolution.screenHeight()
        }
    }

    private fun chooseDefaultResolution(): VideoResolution {
        // Wifi or LTE prefers 720p; any other mobile network type prefers 480p.
        if (networkState.isWifiConnected) {
            if (DebugFlags.logEnabled) {
                AppLog.verbose(TAG, "chooseResolutionByNetwork: wifi -> 720p")
            }
            return VideoResolution.p720
        }

        val networkType = telephonyManager.networkType
        val resolution = if (networkType != TelephonyManager.NETWORK_TYPE_LTE)
            VideoResolution.p480
        else
            VideoResolution.p720

        if (DebugFlags.logEnabled) {
            AppLog.verbose(TAG, "chooseResolutionByNetwork: NetworkType=$networkType -> $resolution")
        }

        return resolution
    }

    // Ranks adaptive first (1), the preferred resolution second (2) and all others third (3);
    // because sortedWith is stable, ties keep their ResolutionOrder order.
    private class PreferredResolutionComparator
    constructor(private val mPreferredResolution: VideoResolution) : Comparator<VideoResolution> {

        override fun compare(res1: VideoResolution, res2: VideoResolution): Int {
            val priority1: Int
            if (res1 === VideoResolution.ADAPTIVE) {
                priority1 = 1
            } else if (res1 === mPreferredResolution) {
                priority1 = 2
            } else {
                priority1 = 3
            }

            val priority2: Int
            if (res2 === VideoResolution.ADAPTIVE) {
                priority2 = 1
            } else if (res2 === mPreferredResolution) {
                priority2 = 2
            } else {
                priority2 = 3
            }

            return compareValues(priority1, priority2)
        }
    }

    companion object {
        private val TAG = "DefaultVideoResolutionPolicy"
    }
}
