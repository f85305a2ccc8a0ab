/*
 * Static helpers that write a StorageList and SharedPreferences straight into
 * FileManagerActivity2's fields; each assigns its argument as given, with no null check.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;

import ru.yandex.blackwolf.autoupload.observer.StorageList;

public final class FileManagerActivityInjector
{
  public static void injectObserver(FileManagerActivity2 activity, StorageList storageList)
  {
    activity.autoUploadState = storageList;
  }
  
  public static void injectPreferences(FileManagerActivity2 activity, SharedPreferences preferences)
  {
    activity.prefs = preferences;
  }
}
