/*
 * Writes the rename factory into the folder-rename option's field that createAction later reads.
 */
package ru.yandex.blackwolf.ui;

public final class DiskRenameFolderActionMembersInjector  {

  public static void injectRenameFileActionFactory(DiskRenameFolderAction diskRenameFolderAction,
      RenameFileActionFactory renameFileActionFactory) {
    diskRenameFolderAction.renameFileActionFactory = renameFileActionFactory;
  }
}
