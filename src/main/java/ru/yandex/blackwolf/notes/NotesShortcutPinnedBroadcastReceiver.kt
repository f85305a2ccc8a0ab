/*
 * Handles the broadcast for a pinned notes shortcut. onReceive marks first component use and then
 * passes the intent to the base receiver. shouldHandle injects the fields and always accepts.
 * handleIntent disables the postponer and posts a SyncFinished event.
 */
package ru.yandex.blackwolf.notes

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.app.BaseBroadcastReceiver
import ru.yandex.blackwolf.app.ComponentLocator
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.settings.Postponer

class NotesShortcutPinnedBroadcastReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var postponer: Postponer

    @Inject
    lateinit var eventSender: EventSink

    protected override fun shouldHandle(componentService: ComponentLocator): Boolean {
        // The fields are injected only here, so postponer and eventSender are set only if the base
        // class calls shouldHandle before handleIntent.
        componentService.getComponent(ReceiverInjector::class.java)
            .inject(this)
        return true
    }

    protected override fun handleIntent(intent: Intent) {
        postponer.disable()
        eventSender.post(Events.SyncFinished())
    }

    public override fun onReceive(context: Context, intent: Intent) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onReceive(context, intent)
    }

    interface ReceiverInjector {
        fun inject(notesShortcutPinnedBroadcastReceiver: NotesShortcutPinnedBroadcastReceiver)
    }
}
