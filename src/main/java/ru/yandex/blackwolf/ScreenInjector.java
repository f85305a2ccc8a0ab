/*
 * Declares one entry point per UI action or menu item class. Each method takes an already created
 * instance of one class, and callers pick the method by that class.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.photoslice.ShareItemsAlbumAction;
import ru.yandex.blackwolf.ui.CopyAction;
import ru.yandex.blackwolf.ui.DeleteAction;
import ru.yandex.blackwolf.ui.DeleteMenuAction;
import ru.yandex.blackwolf.ui.DiskRenameFolderAction;
import ru.yandex.blackwolf.ui.EditItemAction;
import ru.yandex.blackwolf.ui.MakeFolderMenuItem;
import ru.yandex.blackwolf.ui.MarkOfflineMenuItem;
import ru.yandex.blackwolf.ui.MoveFilesMenuItem;
import ru.yandex.blackwolf.ui.SaveToDeviceOption;
import ru.yandex.blackwolf.ui.ShareContentAction;
import ru.yandex.blackwolf.ui.ShareLinkAction;
import ru.yandex.blackwolf.ui.UnmarkOfflineAction;
import ru.yandex.blackwolf.ui.UnshareAction;

public interface ScreenInjector {
  /**
   * The method name does not follow the parameter type here, so look for ShareItemsAlbumAction
   * when wiring calls.
   */
  void injectPhotoslice(ShareItemsAlbumAction instance);

  void injectDeleteMenuAction(DeleteMenuAction instance);

  void injectCopyAction(CopyAction instance);

  void injectDeleteAction(DeleteAction instance);

  void injectEditItemAction(EditItemAction instance);

  void injectMakeFolderMenuItem(MakeFolderMenuItem instance);

  void injectMarkOfflineMenuItem(MarkOfflineMenuItem instance);

  void injectMoveFilesMenuItem(MoveFilesMenuItem instance);

  void injectUnshareAction(UnshareAction instance);

  /**
   * Takes DiskRenameFolderAction even though the method name is shorter.
   */
  void injectRenameFolderAction(DiskRenameFolderAction instance);

  void injectSaveToDeviceOption(SaveToDeviceOption instance);

  void injectShareContentAction(ShareContentAction instance);

  void injectShareLinkAction(ShareLinkAction instance);

  void injectUnmarkOfflineAction(UnmarkOfflineAction instance);
}
