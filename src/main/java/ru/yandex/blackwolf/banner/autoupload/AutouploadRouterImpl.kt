/*
 * Handles the banner action by opening the auto-upload folder settings through the settings
 * router, then asking the main router to open settings.
 */
package ru.yandex.blackwolf.banner.autoupload

import javax.inject.Inject

import ru.yandex.blackwolf.routers.MainRouter
import ru.yandex.blackwolf.routers.SettingsRouter

class AutouploadRouterImpl @Inject constructor(
  private val mainRouter: MainRouter,
  private val settingsActivityRouter: SettingsRouter
) : AutouploadRefresher {

  override fun refresh() {
    settingsActivityRouter.openAutoUploadDirSettings()
    mainRouter.openSettings()
  }
}
