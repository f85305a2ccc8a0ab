/*
 * Creates a NotesOptionPresenter for a given menu option, with a NotesRouter taken from the
 * provider on each create call rather than once at construction.
 */
package ru.yandex.blackwolf.notes;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.ui.MenuOptions;

public final class NotesPresenterFactory {

  private final Provider<NotesRouter> router;

  @Inject
  public NotesPresenterFactory(Provider<NotesRouter> router) {
    this.router = router;
  }

  public NotesOptionPresenter create(MenuOptions.MenuItemOption searchNoteOption) {
    return new NotesOptionPresenter(searchNoteOption, router.get());
  }
}
