/*
 * On refresh, posts work to the main thread. That work first asks the settings router for the
 * auto-upload folder settings and then opens settings, unless SettingsActivity is already shown.
 * Opening settings goes through MainRouter when a tracked activity is resumed; otherwise an
 * activity is started from the context.
 */
package ru.yandex.blackwolf.routers

import android.content.Context
import android.os.Handler
import android.os.Looper
import ru.yandex.blackwolf.NavigationIntents
import ru.yandex.blackwolf.SettingsActivity
import ru.yandex.blackwolf.notifications.NotificationRefreshListener
import ru.yandex.blackwolf.ui.ActivityTracker
import javax.inject.Inject

class SettingsNotificationRouter @Inject constructor(
    private val mainRouter: MainRouter,
    private val settingsActivityRouter: SettingsRouter,
    private val activityTracker: ActivityTracker,
    private val activityIntentFactory: NavigationIntents,
    private val context: Context
) : NotificationRefreshListener {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A resumed activity can route in-app; without one, the intent from NavigationIntents starts
     * settings from the context.
     */
    private fun openSettings() {
        if (activityTracker.isResumed()) {
            mainRouter.openSettings()
        } else {
            context.startActivity(activityIntentFactory.openSettings())
        }
    }

    override fun refresh() {
        mainHandler.post {
            // Runs on every refresh, even when SettingsActivity is already shown.
            settingsActivityRouter.openAutoUploadDirSettings()

            if (!activityTracker.isActivityShown(SettingsActivity::class.java)) {
                openSettings()
            }
        }
    }
}
