/*
 * Static setters that assign three dependencies straight into package-visible fields of a
 * NotesFragment. Each overwrites its field without a null check, so it must run before the
 * fragment reads that field.
 */
package ru.yandex.blackwolf.notes;

import ru.yandex.blackwolf.ui.FabExtractorFactory;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;

public final class NotesMembersInjector {

  /**
   * The field is named searchNoteOptionFactory, yet it holds a NotesPresenterFactory.
   */
  public static void injectSearchNoteOptionFactory(NotesFragment instance,
      NotesPresenterFactory searchNoteOptionFactory) {
    instance.searchNoteOptionFactory = searchNoteOptionFactory;
  }

  public static void injectFabExtractorFactory(NotesFragment instance,
      FabExtractorFactory fabExtractorFactory) {
    instance.fabExtractorFactory = fabExtractorFactory;
  }

  public static void injectTargetViewHelper(NotesFragment instance,
      TargetViewHelper targetViewHelper) {
    instance.targetViewHelper = targetViewHelper;
  }
}
