/*
 * Declares member injection for four UI actions and for UploadStateManager. Each method takes an
 * already built instance and returns nothing, so any dependencies go into that instance.
 */
package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.ui.DeleteUploadItemAction;
import ru.yandex.blackwolf.ui.DeleteUploadsAction;
import ru.yandex.blackwolf.ui.StopUploadAction;
import ru.yandex.blackwolf.ui.UploadFromIntentAction;

public interface UploadActionInjector {
  void injectDeleteAll(DeleteUploadsAction instance);

  void injectTarget(StopUploadAction instance);

  void injectStateManager(UploadStateManager instance);

  void injectFromIntent(UploadFromIntentAction instance);

  void injectDeleteItem(DeleteUploadItemAction deleteUploadItemAction);

}
