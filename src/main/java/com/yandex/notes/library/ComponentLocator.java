/*
 * Returns the NotesComponent made by the Companion's provider, afresh on each call.
 */
package com.yandex.notes.library;

public final class ComponentLocator {

    public static final NotesComponent locate() {
        return NotesComponent.Companion.getProvider().invoke();
    }
}
