/*
 * Callbacks for an action toggled on a path and for a data-change time.
 */
package ru.yandex.blackwolf.ui;

public interface DirectoryListener {

  void onActionSelected(String actionId, String path, boolean checked);

  void onUpdateTime(long dataChangedTime);
}
