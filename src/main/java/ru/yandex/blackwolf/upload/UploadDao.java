/*
 * Declares the storage operations for upload items: state changes, inserts, updates, deletes,
 * lookups by id, field queries, filtering a cursor row and clearing all. It also declares
 * transaction begin and end, and close.
 */
package ru.yandex.blackwolf.upload;

import android.content.ContentValues;

import ru.yandex.blackwolf.util.CursorRow;

public interface UploadDao {
  /**
   * Nineteen column names; SIZE, MEDIA_TYPE and ETIME keep their upper case, which SQLite matches
   * case-insensitively.
   */
  public static final String[] COLUMNS = new String[]{
      "_id",
      "src_name",
      "is_dir",
      "state",
      "uploaded_size",
      "dest_dir",
      "dest_name",
      "SIZE",
      "MEDIA_TYPE",
      "md5",
      "md5_size",
      "md5_time",
      "sha256",
      "date",
      "ETIME",
      "uploaded_time",
      "error_reason",
      "src_name_tolower",
      "user"
  };

  void setState(UploadItem item, int newState);

  void beginTransaction();

  void putItem(long id, UploadItem uploadItem);

  void close();

  void endTransaction();

  int delete(UploadItem uploadItem);

  String queryField(String[] fields, String selection, String[] args);

  int update(UploadItem uploadItem, ContentValues contentValues);

  UploadItem getItemById(long id);

  CursorRow<UploadItem> filterItems(final CursorRow<UploadItem> items);

  void clearAll();

  void insertItem(UploadItem uploadItem);
}
