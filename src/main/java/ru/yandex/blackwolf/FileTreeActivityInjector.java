/*
 * Field setters for FileTreeActivity: each static method assigns one dependency directly to one
 * activity field and returns nothing. The methods are independent, so they may run in any order,
 * and none checks for null.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;

import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.ui.FileListActionBarFactory;
import ru.yandex.blackwolf.ui.SortManager;

public final class FileTreeActivityInjector
{
  public static void injectCommonActions(FileTreeActivity activity, OpenFileActionCreator openFileActionCreator)
  {
    activity.commonActions = openFileActionCreator;
  }
  
  /**
   * The SortManager lands in listFactory, so code on the activity that needs the sort manager has
   * to read that field.
   */
  public static void injectDialogs(FileTreeActivity activity, SortManager sortManager)
  {
    activity.listFactory = sortManager;
  }
  
  public static void injectEventBus(FileTreeActivity activity, DeveloperSettings developerSettings)
  {
    activity.fileManager = developerSettings;
  }
  
  public static void injectNavigator(FileTreeActivity activity, FileListActionBarFactory actionBarFactory)
  {
    activity.fragmentProvider = actionBarFactory;
  }
  
  public static void injectPreferences(FileTreeActivity activity, SharedPreferences preferences)
  {
    activity.preferences = preferences;
  }
  
  public static void injectSettings(FileTreeActivity activity, UserSettings userSettings)
  {
    activity.settingsHolder = userSettings;
  }
}
