/*
 * Holds the current photo and video autoupload state, rebuilt from the promo settings whenever the
 * base class reports a mode event.
 */
package ru.yandex.blackwolf.settings.state

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.settings.UserSettings

class AutouploadStateLiveData @Inject constructor(
        userSettings: UserSettings,
        eventSource: EventRegistrar,
        private val separatedAutouploadToggle: SeparatedAutouploadToggle
) : EventRefreshingValue<AutouploadState>(eventSource) {

    /**
     * Read once at construction; refresh always queries this same object.
     */
    private val autouploadSettings = userSettings.promoSettings

    override fun refresh() {
        val autouploadInfo = autouploadSettings.getAutoUploadState(separatedAutouploadToggle)
        val photoUpload = autouploadInfo.photoUpload
        val photoUnlimMode = autouploadInfo.photoUnlimMode
        val videoUpload = autouploadInfo.videoUpload
        val videoUnlimMode = autouploadInfo.videoUnlimMode
        // Copies the four fields into a new AutouploadState each time, even if nothing changed.
        value = AutouploadState(photoUpload, photoUnlimMode, videoUpload, videoUnlimMode)
    }
}
