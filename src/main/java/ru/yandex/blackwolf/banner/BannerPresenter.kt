/*
 * Base for banner presenters: each subclass supplies the action handler, and closing by default
 * reports a banner click to the controller presenter, fetched lazily on first use.
 */
package ru.yandex.blackwolf.banner

import javax.inject.Provider

import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter
import ru.yandex.blackwolf.presenter.Presenter

abstract class BannerPresenter(
  private val presenterProvider: Provider<BannerControllerPresenter>
) : Presenter() {

  protected val controllerPresenter: BannerControllerPresenter by lazy { presenterProvider.get() }

  abstract fun onActionClicked()

  open fun onCloseClicked() {
    controllerPresenter.onBannerClick()
  }
}
