package ru.yandex.blackwolf.notes;

/**
 * Router the notes option presenter calls to open the notes search.
 */
public interface NotesRouter {

  void openSearchNotes();
}
