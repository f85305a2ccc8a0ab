/*
 * Display states for a note list: empty, loading, or a collection of local ids, shown plainly or
 * animated with an onlyChecked flag.
 */
package com.yandex.notes.library;

import java.util.Collection;

import com.yandex.notes.library.database.LocalId;

public interface NotesView {
    void showEmpty();

    void showNotes(Collection<LocalId> notes);

    void showNotesWithAnimation(Collection<LocalId> notes, boolean onlyChecked);

    void showLoading();
}
