package ru.yandex.blackwolf.settings

import javax.inject.Inject
import ru.yandex.blackwolf.routers.MainRouter
import ru.yandex.blackwolf.routers.SettingsRouter

/**
 * Maps settings callbacks to router calls as shown.
 */
class SettingsNavigatorImpl @Inject constructor(
    private val mainRouter: MainRouter,
    private val settingsActivityRouter: SettingsRouter
) : SettingsActionListener {

    override fun onAccountChanged() {
        settingsActivityRouter.openShortMessages()
    }

    override fun onPinChanged() {
        settingsActivityRouter.openDefaultPartition()
    }

    override fun onNotesChanged() {
        mainRouter.showBadgeOnboarding()
    }

    override fun onPurchaseChanged() {
        settingsActivityRouter.openAutoUploadSettings()
    }

    override fun onCacheCleared() {
        mainRouter.openSubscriptionSettings()
    }
}
