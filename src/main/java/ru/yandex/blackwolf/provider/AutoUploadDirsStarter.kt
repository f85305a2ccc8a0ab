/*
 * Reads a per-path upload mode from an int settings store keyed by the path string, and sends a
 * setup request for auto-upload folders while user settings say setup is incomplete.
 */
package ru.yandex.blackwolf.provider

import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.IntSettingsStore
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.upload.SetupAutouploadDirsCommandRequest
import ru.yandex.util.FilePath
import javax.inject.Inject

class AutoUploadDirsStarter @Inject constructor(
    private val commandStarter: RequestListener,
    private val userSettings: UserSettings,
    private val albumAutouploadSettings: IntSettingsStore
) {

    fun getPathUploadMode(path: FilePath) =
            albumAutouploadSettings.readInt(path.path)

    fun setupAutoUploadDirs() {
        // Nothing here sets the flag, so every call sends a new request until it turns true.
        if (!userSettings.isAutoUploadSetupCompleted) {
            commandStarter.onRequest(SetupAutouploadDirsCommandRequest())
        }
    }
}
