/*
 * Singleton open helper for the trash database. The injected constructor fixes the name trash.db
 * and version 2, while the other constructor accepts both.
 */
package ru.yandex.blackwolf.trash;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

@Singleton
public class TrashDatabase extends SqlOpenHelper {

  @Inject
  public TrashDatabase(Context context) {
    this(context, "trash.db", 2);
  }

  public TrashDatabase(Context context, String dbName, int dbVersion) {
    super(context, dbName, dbVersion);
  }
}
