package ru.yandex.blackwolf.banner.autoupload

import javax.inject.Inject
import javax.inject.Provider

import ru.yandex.blackwolf.banner.BannerPresenter
import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter
import ru.yandex.blackwolf.settings.UserSettings

class AutouploadBannerPresenter @Inject constructor(
  private val userSettings: UserSettings,
  private val selectiveAutouploadBannerRouter: AutouploadRefresher,
  presenterProvider: Provider<BannerControllerPresenter>
) : BannerPresenter(presenterProvider) {
  /**
   * Marks the banner closed before navigating, so it stays dismissed after the user acts on it.
   */
  override fun onActionClicked() {
    userSettings.isSelectiveAutoUploadBannerClosed = true
    selectiveAutouploadBannerRouter.refresh()
    controllerPresenter.onBannerClick()
  }

  /**
   * The controller is notified first, then the banner is marked closed; the action path notifies it
   * after navigating.
   */
  override fun onCloseClicked() {
    super.onCloseClicked()
    userSettings.isSelectiveAutoUploadBannerClosed = true
  }
}
