/*
 * Key-value pair of a directory path and its cursor, carrying a DirInfo that provideAnalytics
 * returns unchanged.
 */
package ru.yandex.blackwolf.ui;

import android.database.Cursor;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.util.KeyValue;

public class DirCursorResult2 extends KeyValue<Cursor> {

  private final DirInfo dirInfo;

  public DirCursorResult2(String dirPath, Cursor data, DirInfo dirInfo) {
    super(dirPath, data);
    this.dirInfo = dirInfo;
  }

  public DirInfo provideAnalytics() {
    return dirInfo;
  }

}
