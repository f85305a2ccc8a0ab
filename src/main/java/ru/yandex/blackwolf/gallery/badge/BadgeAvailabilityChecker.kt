/*
 * Decides whether the badge feature may run on this device by applying, in order, the AviaryUtils
 * block check, the developer override, a device rule picked by a debug flag, and an Android N
 * minimum.
 */
package ru.yandex.blackwolf.gallery.badge

import android.content.Context

import javax.inject.Inject

import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.utils.AviaryUtils

class BadgeAvailabilityChecker @Inject constructor(private val context: Context,
                                                   private val developerSettings: DeveloperSettings){


    private val unsupportedModels: Array<String> = arrayOf("P9 lite")
    private val supportedModels: Array<String> = arrayOf(
            "Mi A1",
            "Mi A2"
    )
    /**
     * Whether a badge feature is available on the current platform.
     */
    fun isBadgeAllowed(): Boolean {
        if(AviaryUtils.isBlocked(context)) {
            return false
        }
        if (developerSettings.isCameraBadgeForAnyDevice) {
            return true
        }

        // Under strict checking, a device passes when isManufacturerUnset is false or its model is
        // in supportedModels, and fails if its model is in unsupportedModels. Otherwise only
        // Samsung devices pass.
        val deviceAllowed = if (DebugFlags.useStrictDeviceCheck) {
            val supportedIfPresent =
                !DeviceUtils2.isManufacturerUnset() || DeviceUtils2.isModelIn(supportedModels)
            supportedIfPresent && !DeviceUtils2.isModelIn(unsupportedModels)
        } else {
            DeviceUtils2.isSamsung()
        }

        // An allowed device is still rejected below Android N, but the developer override above
        // skips this check.
        return deviceAllowed && DeviceUtils2.AndroidN.isAtLeastN()
    }

}
