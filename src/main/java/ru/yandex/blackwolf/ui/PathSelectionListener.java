/*
 * Callback that receives a selected path as a string.
 */
package ru.yandex.blackwolf.ui;

public interface PathSelectionListener {
  void onPathSelected(String selectedPath);
}
