/*
 * Dispatches tag-change events: notifyListeners runs on a background task and calls every listener
 * registered for the given tag.
 */
package com.yandex.notes.library

import com.yandex.pal.BackgroundTasks

object NoteEventBus {
    interface TagListener {
        fun onTagChanged(tag: String)
    }

    private val listeners = mutableMapOf<String, Set<TagListener>>()

    fun notifyListeners(tag: String) {
        BackgroundTasks.execute {
            listeners[tag]?.forEach { it.onTagChanged(tag) }
        }
    }
}
