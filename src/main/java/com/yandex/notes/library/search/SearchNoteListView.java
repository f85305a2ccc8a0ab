/*
 * Extends NotesView for search with result view models, single-id selection and a searching state.
 */
package com.yandex.notes.library.search;

import com.yandex.notes.library.NotesView;
import com.yandex.notes.library.NoteViewModel;

import java.util.List;

public interface SearchNoteListView extends NotesView {
    void showResults(List<NoteViewModel> notes);

    void setSelected(long id);

    void showSearching();
}
