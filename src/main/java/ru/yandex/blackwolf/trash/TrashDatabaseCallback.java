/*
 * Open-helper callback that creates the TRASH table and its name index when the database is first
 * created. onUpgrade and onOpen do nothing, so a version change leaves the existing schema as it
 * is.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class TrashDatabaseCallback implements SqlOpenHelper.OpenHelperCallback {

  @Override
  public void onCreate(DatabaseWrapper db) {
    db.execSql("CREATE TABLE TRASH "
        + "(path TEXT PRIMARY KEY, dir INTEGER, etag TEXT, displayName TEXT, "
        + "displayNameToLower TEXT, size INTEGER, "
        + "deleted INTEGER DEFAULT 0, mimeType TEXT, mediaType TEXT, "
        + "onlyForSync INTEGER DEFAULT 0, "
        + "hasThumbnail INTEGER DEFAULT 0)");
    // TrashRepository fills displayNameToLower from displayName on writes, which keeps this index
    // in step with the names.
    db.execSql("CREATE INDEX TRASH_NAME_INDEX ON TRASH (displayNameToLower)");
  }

  @Override
  public void onUpgrade(DatabaseWrapper db, int currentVersion, int newVersion) {
  }

  @Override
  public void onOpen(DatabaseWrapper db) {
  }
}
