/*
 * Reacts to the gallery shortcut being pinned by disabling the postponer and posting a
 * SyncMediaItemSource event. onReceive records first component use and then defers to the base
 * receiver. handleIntent reads lateinit fields that only shouldHandle injects, so shouldHandle has
 * to run first or the field access throws.
 */
package ru.yandex.blackwolf.gallery

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.app.BaseBroadcastReceiver
import ru.yandex.blackwolf.app.ComponentLocator
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.gallery.data.legacy.SyncMediaItemSource
import ru.yandex.blackwolf.settings.Postponer

@Suppress("unused")
class GalleryShortcutPinnedBroadcastReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var eventSender: EventSink

    @Inject
    lateinit var postponer: Postponer

    override fun handleIntent(intent: Intent) {
        postponer.disable()
        eventSender.post(SyncMediaItemSource())
    }

    /**
     * Always returns true, so every intent that arrives is handled; injecting the fields is a side
     * effect of this check.
     */
    override fun shouldHandle(componentService: ComponentLocator): Boolean {
        componentService.getComponent(GalleryShortcutPinnedInjector::class.java).inject(this)
        return true
    }

    override fun onReceive(context: Context, intent: Intent) {
        // First use is recorded before super.onReceive, so it precedes any handling.
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onReceive(context, intent)
    }

    /**
     * Implemented by the DI component that the locator returns for this class.
     */
    interface GalleryShortcutPinnedInjector {
        fun inject(receiver: GalleryShortcutPinnedBroadcastReceiver)
    }
}
