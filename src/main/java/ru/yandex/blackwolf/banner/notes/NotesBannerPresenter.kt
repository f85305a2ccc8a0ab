/*
 * Handles the notes banner's actions. The action button pins the notes shortcut, and closing also
 * postpones the banner again. Between markInitialized and onDestroy the presenter listens on the
 * event source for sync completion.
 */
package ru.yandex.blackwolf.banner.notes

import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.banner.BannerPresenter
import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.notes.NotesShortcut
import ru.yandex.blackwolf.settings.Postponer

class NotesBannerPresenter @Inject constructor(
    private val eventSource: EventRegistrar,
    private val shortcutManager: NotesShortcut,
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
        // Registered only after initialization, so SyncFinished events are not delivered earlier;
        // onDestroy undoes this.
        eventSource.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventSource.unregister(this)
    }

    @Subscribe
    fun on(event: Events.SyncFinished) {
        // A finished sync is handled like a banner click on the controller presenter.
        controllerPresenter.onBannerClick()
    }
}
