/*
 * Extends NotesView for the main list with per-id selection, view-model items, a refreshing
 * indicator and an error display.
 */
package com.yandex.notes.library.list;

import com.yandex.notes.library.NotesView;
import com.yandex.notes.library.NoteViewModel;

import java.util.List;

public interface NoteListView extends NotesView {
    void setSelected(long id, boolean isSelected);

    void showItems(List<NoteViewModel> notes);

    void showRefreshing();

    void hideRefreshing();

    void showError();

    void hideError();
}
