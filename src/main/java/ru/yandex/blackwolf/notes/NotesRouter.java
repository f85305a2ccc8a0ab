package ru.yandex.blackwolf.notes;

/**
 * Router the notes option presenter calls to ask for a notes refresh.
 */
public interface NotesRouter {

  void refreshNotes();
}
