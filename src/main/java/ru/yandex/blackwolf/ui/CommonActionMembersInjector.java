/*
 * Stores the given save-files action factory directly into the option's package-visible field;
 * nothing else is set or checked.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.SaveFilesToDeviceActionFactory;

public final class CommonActionMembersInjector  {

  public static void injectAction(SaveToDeviceOption saveToDeviceOption,
      SaveFilesToDeviceActionFactory saveFilesFactory) {
    saveToDeviceOption.saveFilesToDeviceActionFactory = saveFilesFactory;
  }
}
