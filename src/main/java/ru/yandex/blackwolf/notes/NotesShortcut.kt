/*
 * Singleton ShortcutPinner for notes; its config names NotesShortcutPinnedBroadcastReceiver as the
 * receiver class, along with the notes launcher icon, the title and two string keys.
 */
package ru.yandex.blackwolf.notes

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.shortcuts.Config
import ru.yandex.blackwolf.shortcuts.ShortcutPinner

@Singleton
class NotesShortcut @Inject
constructor(context: Context) : ShortcutPinner(
    Config("notes", NotesShortcutPinnedBroadcastReceiver::class.java, R.mipmap.ic_launcher_notes, R.string.notes_title, "openAsNotes"),
    context
)
