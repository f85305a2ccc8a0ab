/*
 * Exposes autoupload state as boolean LiveData for the settings screen and turns each toggle
 * change into a call on the SettingsView router. Every flag is mapped from the same
 * AutouploadStateLiveData through mapWithDefault. Each setter works out an integer from the
 * requested flag and the promo settings, then picks a router method by whether the switch is
 * turning on or off. The presenter keeps no state of its own besides these derived streams.
 */
package ru.yandex.blackwolf.settings.presenter

import androidx.lifecycle.LiveData
import javax.inject.Inject
import ru.yandex.blackwolf.features.LimitedVideoToggle
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.settings.state.AutouploadStateLiveData
import ru.yandex.blackwolf.utils.mapWithDefault

class AutouploadSettingsPresenter @Inject constructor(
    private val router: SettingsView,
    private val limitedVideoToggle: LimitedVideoToggle,
    userSettings: UserSettings,
    autouploadStateLiveData: AutouploadStateLiveData
) : Presenter() {

    /**
     * The promoSettings object is captured once at construction, and its flags are read again on
     * every setter call.
     */
    private val photoAutoUploadSettings = userSettings.promoSettings

    private val autoUploadEnabled =
        autouploadStateLiveData.mapWithDefault { it.isAutouploadWifiOrAlways }
    private val photoSyncEnabled =
        autouploadStateLiveData.mapWithDefault { it.isUnlimEnabled }
    private val videoSyncEnabled =
        autouploadStateLiveData.mapWithDefault { it.isAutouploadVideoWifiOrAlways }
    private val videoUnlimitedEnabled =
        autouploadStateLiveData.mapWithDefault { it.isUnlimVideoEnabled }
    private val limitedVideoEnabled =
        autouploadStateLiveData.mapWithDefault { it.shouldAutoupload() }

    /**
     * Worked example: enabled with always-upload on gives 2, enabled with it off gives 1, and
     * disabled gives 0 whatever the flag says.
     */
    private fun uploadModeFor(enabled: Boolean) = when {
        enabled && photoAutoUploadSettings.isAlwaysUploadEnabled -> 2
        enabled -> 1
        else -> 0
    }

    val autoUploadEnabledLiveData: LiveData<Boolean>
        get() = autoUploadEnabled

    fun setAutoUploadEnabled(enabled: Boolean) {
        router.showUploadMode(uploadModeFor(enabled))
    }

    val photoSyncEnabledLiveData: LiveData<Boolean>
        get() = photoSyncEnabled

    fun setPhotoSyncEnabled(enabled: Boolean) {
        // With limitedVideoToggle on, the mode comes from uploadModeFor, so it is 1 or 2 when
        // enabling and depends on the stored photo flag when disabling. With the toggle off, the
        // stored photoUpload value passes through unchanged.
        val photoSync = if (limitedVideoToggle.enabled) {
            val prevState = if (!enabled) {
                photoAutoUploadSettings.isPhotoUploadEnabled
            } else {
                true
            }
            uploadModeFor(prevState)
        } else {
            photoAutoUploadSettings.photoUpload
        }
        // Enabling goes to showAutouploadVideoWhen and disabling goes to showAutouploadWhen, and
        // both receive the same computed value.
        if (enabled) {
            router.showAutouploadVideoWhen(photoSync)
        } else {
            router.showAutouploadWhen(photoSync)
        }
    }

    val videoSyncEnabledLiveData: LiveData<Boolean>
        get() = videoSyncEnabled

    fun setVideoSyncEnabled(enabled: Boolean) {
        router.showVideoMode(uploadModeFor(enabled))
    }

    fun setVideoUnlimited(enabled: Boolean) {
        // Follows the same pattern as setPhotoSyncEnabled, but uses the video-upload flag and the
        // videoUpload value, routed to the unlim router calls.
        val videoUnlimited = if (limitedVideoToggle.enabled) {
            val prevState = if (!enabled) {
                photoAutoUploadSettings.isVideoUploadEnabled
            } else {
                true
            }
            uploadModeFor(prevState)
        } else {
            photoAutoUploadSettings.videoUpload
        }
        if (enabled) {
            router.showUnlimVideoMode(videoUnlimited)
        } else {
            router.showUnlimMode(videoUnlimited)
        }
    }

    val videoUnlimitedEnabledLiveData: LiveData<Boolean>
        get() = videoUnlimitedEnabled

    /**
     * The mode is 2 when enabled and 1 otherwise. Each stream is updated only if its upload flag
     * is already on, so nothing is sent when both flags are off.
     */
    fun setAutoUploadMode(enabled: Boolean) {
        val mode = if (enabled) {
            2
        } else {
            1
        }
        if (photoAutoUploadSettings.isPhotoUploadEnabled) {
            router.showUploadMode(mode)
        }
        if (photoAutoUploadSettings.isVideoUploadEnabled) {
            router.showVideoMode(mode)
        }
    }

    val limitedVideoEnabledLiveData: LiveData<Boolean>
        get() = limitedVideoEnabled

    fun openAutoUploadSettings() {
        router.refresh()
    }
}
