/*
 * Defines the SQLite schema for preview load state. It has a table keyed by parent and name with a
 * state column, an index on state, and one view per table suffix that joins moment items with that
 * state and with disk metadata. The open-helper callbacks create everything on first creation and
 * on upgrade from versions below 14. rebuildTable rebuilds the table while its dependent views are
 * dropped and recreated inside one transaction.
 */
package ru.yandex.blackwolf.asyncbitmap;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.sql.TableSuffix;
import ru.yandex.blackwolf.util.ArrayUtils2;

class PreviewsDatabaseSchema implements SqlOpenHelper.OpenHelperCallback {

  /**
   * The same code is used for the column definition and as the view's fallback, so a stored
   * default and a missing row report the same state.
   */
  private static final int notLoadedCode = PreviewCacheRecord.State.NOT_LOADED.getCode();

  /**
   * The composite primary key uses ON CONFLICT REPLACE. Inserting a row for an existing PARENT and
   * NAME pair replaces the old row instead of failing.
   */
  private static final String tableColumns =
      "PARENT TEXT, "
      + "NAME TEXT, "
      + "state" + SqlFragments.integerDefault(notLoadedCode)
      + SqlFragments.primaryKeyClause("PARENT", "NAME")
      + " ON CONFLICT REPLACE ";

  /**
   * Items with no matching row in PreviewsDatabaseTable get NULL from the left join. IFNULL turns
   * that NULL into the not-loaded code, so unseen items read as not loaded.
   */
  private static final String stateColumn =
      "IFNULL(p.state, " + notLoadedCode + ") AS state";

  private void createView(final DatabaseWrapper db, final TableSuffix suffix) {
    // Only the moment-item table name carries the suffix, so PreviewsDatabaseTable and DISK are
    // shared by every suffix's view. Rows come newest first by momentId, then by syncId.
    db.execSql("CREATE VIEW "
        + suffix.getTableName("PreviewsDatabaseView")
        + " AS SELECT "
        + "m.PARENT, "
        + "m.NAME, "
        + "d.ETAG, "
        + "d.MEDIA_TYPE, "
        + stateColumn
        + " FROM " + suffix.getTableName("MOMENT_TO_MOMENT_ITEM") + " m "
        + "LEFT JOIN PreviewsDatabaseTable p ON m.PARENT = p.PARENT AND m.NAME = p.NAME "
        + "LEFT JOIN DISK d ON m.PARENT = d.PARENT AND m.NAME = d.NAME "
        + "ORDER BY momentId DESC, syncId DESC");
  }

  /**
   * This only creates the view. An existing view of the same name must be dropped first, as
   * rebuildTable does, because a plain CREATE VIEW fails when the name is taken.
   */
  private void recreateView(final DatabaseWrapper db, final TableSuffix suffix) {
    createView(db, suffix);
  }

  private static void dropView(final DatabaseWrapper db, final TableSuffix suffix) {
    db.execSql("DROP VIEW " + suffix.getTableName("PreviewsDatabaseView"));
  }

  private void dropAllViews(final DatabaseWrapper db) {
    TableSuffix.forEach(suffix -> dropView(db, suffix));
  }

  private void recreateAllViews(final DatabaseWrapper db) {
    TableSuffix.forEach(suffix -> recreateView(db, suffix));
  }

  @Override
  public void onCreate(final DatabaseWrapper db) {
    db.execSql("CREATE TABLE PreviewsDatabaseTable (" + tableColumns + ")");
    db.execSql("CREATE INDEX state_index ON PreviewsDatabaseTable (state)");
    recreateAllViews(db);
  }

  @Override
  public void onUpgrade(final DatabaseWrapper db, final int oldVersion, final int newVersion) {
    // For example, upgrading from version 13 runs the full create, while upgrading from 14 or
    // later changes nothing.
    if (oldVersion < 14) {
      onCreate(db);
    }
  }

  @Override
  public void onOpen(final DatabaseWrapper db) {
  }

  public void rebuildTable(final DatabaseWrapper db) {
    try {
      db.beginTransaction();
      // The views select from PreviewsDatabaseTable, so they are removed before the table is
      // rebuilt and created again afterwards.
      dropAllViews(db);
      SqlTableHelper.rebuildTable(
          db,
          "PreviewsDatabaseTable",
          tableColumns,
          ArrayUtils2.toStrings());
      recreateAllViews(db);
      // This line is reached only when every step above succeeded. endTransaction in the finally
      // block runs either way.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
