/*
 * Implements SettingsActionListener by forwarding each call to a router. Short messages, default
 * partition and autoupload settings go to settingsActivityRouter; badge onboarding and
 * subscription settings go to mainRouter.
 */
package ru.yandex.blackwolf.settings

import javax.inject.Inject
import ru.yandex.blackwolf.routers.MainRouter
import ru.yandex.blackwolf.routers.SettingsRouter

class SettingsNavigatorImpl @Inject constructor(
    private val mainRouter: MainRouter,
    private val settingsActivityRouter: SettingsRouter
) : SettingsActionListener {

    override fun openShortMessages() {
        settingsActivityRouter.openShortMessages()
    }

    override fun openDefaultPartition() {
        settingsActivityRouter.openDefaultPartition()
    }

    override fun openBadgeOnboarding() {
        mainRouter.showBadgeOnboarding()
    }

    override fun openAutoUploadSettings() {
        settingsActivityRouter.openAutoUploadSettings()
    }

    override fun openSubscriptionSettings() {
        mainRouter.openSubscriptionSettings()
    }
}
