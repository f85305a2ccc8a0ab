/*
 * Implements SettingsView by starting actions against the current activity through
 * ActivityRouter.runWithActivity. AutoUploadModeToggle chooses ChangeAutouploadModeAction or
 * LegacyChangeAutouploadModeAction, and both receive an identical Settings object.
 * SeparatedAutouploadToggle sets the third Settings value on the photo paths to 1 or 0, while the
 * video paths fix it at 2. The same toggle also diverts the video-unlimited path to its own
 * action. The "When" paths pass 0 as the second Settings value, and the "Mode" paths pass -1.
 */
package ru.yandex.blackwolf.settings.presenter

import javax.inject.Inject
import ru.yandex.blackwolf.features.AutoUploadModeToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.routers.ActivityRouter
import ru.yandex.blackwolf.routers.SettingsRouter
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction
import ru.yandex.blackwolf.settings.EnableVideoUnlimIfAvailableAction
import ru.yandex.blackwolf.settings.LegacyChangeAutouploadModeAction
import ru.yandex.blackwolf.settings.PhotounlimSettingsSwitchOffActionFactory

class SettingsRouterImpl @Inject constructor(
    private val activityRouter: ActivityRouter,
    private val settingsActivityRouter: SettingsRouter,
    private val updatedChangeAutoUploadModeToggle: AutoUploadModeToggle,
    private val photounlimSettingsSwitchOffActionFactory: PhotounlimSettingsSwitchOffActionFactory,
    private val separatedAutouploadToggle: SeparatedAutouploadToggle
) :
    SettingsView {

    /**
     * Unlike every other method here, refresh delegates to SettingsRouter and does not go through
     * runWithActivity.
     */
    override fun refresh() {
        settingsActivityRouter.openAutoUploadSettings()
    }

    /**
     * The switch-off action receives uploadWhen plus 1 when separated autoupload is on, or 0 when
     * it is off. showUnlimMode below passes a fixed 2 instead.
     */
    override fun showAutouploadWhen(uploadWhen: Int) {
        activityRouter.runWithActivity { activity ->
            photounlimSettingsSwitchOffActionFactory.createAction(
                activity,
                uploadWhen,
                if (separatedAutouploadToggle.enabled) 1 else 0
            ).start()
        }
    }

    override fun showUnlimMode(uploadWhen: Int) {
        activityRouter.runWithActivity { activity ->
            photounlimSettingsSwitchOffActionFactory.createAction(
                activity,
                uploadWhen,
                2
            ).start()
        }
    }

    /**
     * The second Settings value is 0 here, whereas showUploadMode and showVideoMode pass -1.
     */
    override fun showAutouploadVideoWhen(uploadWhen: Int) {
        activityRouter.runWithActivity { activity ->
            val settings = ChangeAutouploadModeAction.Settings(
                uploadWhen,
                0,
                if (separatedAutouploadToggle.enabled) {
                    1
                } else {
                    0
                }
            )
            // The toggle is read inside the activity callback, so its value at the time the
            // activity is available decides which action class runs.
            if (updatedChangeAutoUploadModeToggle.enabled) {
                ChangeAutouploadModeAction(activity, settings).startIfNotRunning()
            } else {
                LegacyChangeAutouploadModeAction(
                    activity,
                    settings
                ).startIfNotRunning()
            }
        }
    }

    /**
     * With separated autoupload on, uploadWhen goes straight to EnableVideoUnlimIfAvailableAction
     * and no Settings object is built. Otherwise this path matches showAutouploadVideoWhen with
     * the third value fixed at 2.
     */
    override fun showUnlimVideoMode(uploadWhen: Int) {
        activityRouter.runWithActivity { activity ->
            if (separatedAutouploadToggle.enabled) {
                EnableVideoUnlimIfAvailableAction(activity, uploadWhen).startIfNotRunning()
            } else {
                val settings = ChangeAutouploadModeAction.Settings(
                    uploadWhen,
                    0,
                    2
                )
                if (updatedChangeAutoUploadModeToggle.enabled) {
                    ChangeAutouploadModeAction(activity, settings).startIfNotRunning()
                } else {
                    LegacyChangeAutouploadModeAction(
                        activity,
                        settings
                    ).startIfNotRunning()
                }
            }
        }
    }

    /**
     * Settings here are uploadWhen, -1, and then 1 or 0 depending on SeparatedAutouploadToggle.
     * For example, uploadWhen 2 with the toggle on gives (2, -1, 1).
     */
    override fun showUploadMode(uploadWhen: Int) {
        activityRouter.runWithActivity { activity ->
            val settings = ChangeAutouploadModeAction.Settings(
                uploadWhen,
                -1,
                if (separatedAutouploadToggle.enabled) {
                    1
                } else {
                    0
                }
            )
            if (updatedChangeAutoUploadModeToggle.enabled) {
                ChangeAutouploadModeAction(activity, settings).startIfNotRunning()
            } else {
                LegacyChangeAutouploadModeAction(
                    activity,
                    settings
                ).startIfNotRunning()
            }
        }
    }

    /**
     * The third value is always 2 on this path, whatever SeparatedAutouploadToggle says, which
     * makes it the video counterpart of showUploadMode.
     */
    override fun showVideoMode(uploadWhen: Int) {
        activityRouter.runWithActivity { activity ->
            val settings = ChangeAutouploadModeAction.Settings(
                uploadWhen,
                -1,
                2
            )
            if (updatedChangeAutoUploadModeToggle.enabled) {
                ChangeAutouploadModeAction(activity, settings).startIfNotRunning()
            } else {
                LegacyChangeAutouploadModeAction(
                    activity,
                    settings
                ).startIfNotRunning()
            }
        }
    }
}
