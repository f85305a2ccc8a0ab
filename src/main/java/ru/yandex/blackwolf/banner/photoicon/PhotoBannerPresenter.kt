/*
 * Drives the photo banner. The action button pins the gallery shortcut, and closing also postpones
 * the banner again. Once markInitialized runs, the presenter is registered on the event source
 * until onDestroy, and a media sync event acts as a banner click.
 */
package ru.yandex.blackwolf.banner.photoicon

import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.banner.BannerPresenter
import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut
import ru.yandex.blackwolf.gallery.data.legacy.SyncMediaItemSource
import ru.yandex.blackwolf.settings.Postponer

class PhotoBannerPresenter @Inject constructor(
    private val eventSource: EventRegistrar,
    private val shortcutManager: GalleryPinnedShortcut,
    private val postponer: Postponer,
    presenterProvider: Provider<BannerControllerPresenter>
) : Subscriber2, BannerPresenter(presenterProvider) {

    override fun onActionClicked() {
        shortcutManager.pinShortcut()
    }

    override fun onCloseClicked() {
        super.onCloseClicked()
        postponer.postponeAgain()
    }

    override fun markInitialized() {
        super.markInitialized()
        // Registration starts only here, so no events reach this presenter before initialization;
        // onDestroy unregisters it.
        eventSource.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventSource.unregister(this)
    }

    @Subscribe
    fun on(event: SyncMediaItemSource) {
        controllerPresenter.onBannerClick()
    }
}
