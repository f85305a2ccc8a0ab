/*
 * Handles the badge banner's clicks and bus events. The action button opens badge onboarding
 * through the router and reports a click to the controller presenter, and closing also postpones
 * the banner again. A BadgeVisibilityCommandRequest event is handled like a click. The presenter
 * is registered on the event source in markInitialized and unregistered in onDestroy, so events
 * reach it only in between.
 */
package ru.yandex.blackwolf.banner.badge

import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.banner.BannerPresenter
import ru.yandex.blackwolf.banner.controller.BannerPresenter as ControllerPresenter
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.gallery.badge.BadgeVisibilityCommandRequest
import ru.yandex.blackwolf.settings.Postponer

class BadgePresenter @Inject constructor(private val router: BadgeDismisser, private val eventSource: EventRegistrar, private val postponer: Postponer, presenterProvider: Provider<ControllerPresenter>): BannerPresenter(presenterProvider), Subscriber2 {
    override fun onActionClicked() {
        router.showBadgeOnboarding()
        controllerPresenter.onBannerClick()
    }

    override fun onCloseClicked() {
        super.onCloseClicked()

        postponer.postponeAgain()
    }

    override fun markInitialized() {
        super.markInitialized()
        eventSource.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventSource.unregister(this)
    }

    @Subscribe
    fun on(event: BadgeVisibilityCommandRequest) {
        controllerPresenter.onBannerClick()
    }
}
