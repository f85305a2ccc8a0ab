/*
 * Creates and migrates the schema of the upload queue: DISK_QUEUE, its side table DISK_QUEUE_EXT,
 * their indexes, and triggers that derive src_parent from src_name. onCreate builds the current
 * schema at once. onUpgrade runs, in ascending order, every step whose threshold is above the old
 * version, so the steps are cumulative. Later steps rely on columns added by earlier ones, such as
 * SIZE and user from the first step. onOpen does nothing.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentValues;
import android.database.Cursor;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.util.FilePath;

public class DiskQueueMigrations implements SqlOpenHelper.OpenHelperCallback {
  @Override
  public void onCreate(DatabaseWrapper db) {
    db.execSql("CREATE TABLE DISK_QUEUE (" + DiskContracts.DiskQueueContract.DISK_QUEUE_COLUMNS + ");");
    // A fresh DISK_QUEUE_EXT gets the column set with network columns. Upgraded databases get
    // those columns later through addNetworkColumns instead.
    db.execSql("CREATE TABLE DISK_QUEUE_EXT (" + DiskContracts.UploadTableSchema.UPLOAD_COLUMNS_WITH_NETWORK + ");");
    createIndexes(db);
    // Triggers are created only after the table exists, because they reference DISK_QUEUE.
    createSrcParentTriggers(db);
  }

  @Override
  public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
    // Each test compares only the old version, so an upgrade from version 30 runs the <31, <37,
    // <46 and <49 steps in that order and skips all earlier ones.
    if (oldVersion < 4) {
      addAutouploadColumns(db);
    }
    if (oldVersion < 7) {
      deleteInvalidRows(db);
    }
    if (oldVersion < 8) {
      updateUserColumns(db);
    }
    if (oldVersion < 11) {
      addSha256Column(db);
    }
    if (oldVersion < 13) {
      addEtimeColumns(db);
    }
    if (oldVersion < 15) {
      addUploadedTimeColumn(db);
    }
    if (oldVersion < 18) {
      addErrorReasonColumn(db);
    }
    if (oldVersion < 24) {
      resetInterruptedState(db);
    }
    if (oldVersion < 30) {
      createExtTable(db);
    }
    // This step runs straight after createExtTable on older databases. Its helpers use IF NOT
    // EXISTS and a column check, so they do not fail on indexes or columns that already exist.
    if (oldVersion < 31) {
      createCleanupIndexes(db);
      addUploadedPathColumns(db);
    }
    if (oldVersion < 37) {
      addSrcParentColumn(db);
    }
    if (oldVersion < 46) {
      addQueueTimeColumns(db);
    }
    if (oldVersion < 49) {
      // The network columns are added with no existence check, so DISK_QUEUE_EXT must not already
      // have them or the ALTER fails.
      addNetworkColumns(db);
    }
  }

  @Override
  public void onOpen(DatabaseWrapper db) {
  }

  private void deleteInvalidRows(DatabaseWrapper db) {
    deletePhotostreamDir(db);
    deletePhotostreamFiles(db);
    // SIZE comes from the <4 step with default 0. Rows that existed before that step and were
    // never given a size are removed here.
    deleteEmptySizeRows(db);
  }

  private void deleteEmptySizeRows(DatabaseWrapper db) {
    db.delete("DISK_QUEUE", "SIZE = 0", (Object[]) null);
  }

  private void deletePhotostreamFiles(DatabaseWrapper db) {
    // The trailing % matches any dest_dir under /photostream/. The directory row itself is removed
    // by the exact pattern in deletePhotostreamDir.
    db.delete("DISK_QUEUE", "dest_dir LIKE '/photostream/%'", (Object[]) null);
  }

  private void deletePhotostreamDir(DatabaseWrapper db) {
    // With no wildcard, this LIKE acts as a case-insensitive (for ASCII) equality on dest_dir,
    // limited to directory rows.
    db.delete("DISK_QUEUE", "dest_dir LIKE '/photostream' AND is_dir = 1", (Object[]) null);
  }

  private void updateUserColumns(DatabaseWrapper db) {
    ensureUserColumn(db);
  }

  private void ensureUserColumn(DatabaseWrapper db) {
    PlainSettingsProvider.replaceSuffix(db, "DISK_QUEUE", "user");
  }

  private void addSha256Column(DatabaseWrapper db) {
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN sha256 TEXT");
  }

  private void resetInterruptedState(DatabaseWrapper db) {
    ContentValues values = new ContentValues(1);
    values.put("state", Integer.valueOf(3));
    db.update("DISK_QUEUE", values, "state = 4", null);
  }

  private void addErrorReasonColumn(DatabaseWrapper db) {
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN error_reason INTEGER");
  }

  private void addUploadedTimeColumn(DatabaseWrapper db) {
    // SQLite accepts LONG as a type name. Because it does not contain INT, the column gets numeric
    // affinity.
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN uploaded_time LONG");
    ContentValues values = new ContentValues(1);
    values.put("state", Integer.valueOf(3));
    db.update("DISK_QUEUE", values, "state = 0", null);
    // createIndexes in onCreate builds the same index. This statement has no IF NOT EXISTS, so it
    // fails if the index is already present.
    createAutouploadStateIndex(db);
  }

  private void addEtimeColumns(DatabaseWrapper db) {
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN ETIME INTEGER");
    // Existing rows get YEAR_MONTH 0, and their ETIME stays NULL.
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN YEAR_MONTH INTEGER DEFAULT 0");
    fillDestNames(db);
    createUploadIndexes(db);
  }

  private void addSrcParentColumn(DatabaseWrapper db) {
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN src_parent TEXT");
    // replace removes every '/', and rtrim with that character set strips the file name back to
    // the last slash. The outer rtrim then drops the slash. Example: '/sdcard/DCIM/a.jpg' becomes
    // '/sdcard/DCIM/', then '/sdcard/DCIM'. A name with no slash gives ''.
    db.execSql("UPDATE DISK_QUEUE SET src_parent = rtrim(rtrim(src_name, replace(src_name, '/', '')), '/')");
    createSrcParentIndex(db);
    // Existing rows are backfilled above. The triggers then keep src_parent current for later
    // inserts and src_name changes.
    createSrcParentTriggers(db);
  }

  private void fillDestNames(DatabaseWrapper db) {
    // Picks rows not in state 3 that have no dest_name. The state value is bound as the string
    // '3'.
    Cursor cursor = db.query(
        "DISK_QUEUE",
        new String[]{"_id", "src_name"},
        "state != ? AND dest_name IS NULL",
        ArrayUtils2.toStrings(new Object[]{3}),
        null, null, null);
    if (cursor != null) {
      try {
        // setTransactionSuccessful is reached only after the loop finishes, so the per-row updates
        // are marked for commit only when every row was processed.
        db.beginTransaction();
        ContentValues values = new ContentValues(1);
        // The id array and the values object are reused for each row, and only their contents
        // change per iteration.
        String[] id = new String[1];
        while (cursor.moveToNext()) {
          id[0] = String.valueOf(cursor.getLong(0));
          values.put("dest_name", FilePath.of(cursor.getString(1)).getName());
          db.update("DISK_QUEUE", values, "_id = ?", id);
        }
        db.setTransactionSuccessful();
      } finally {
        cursor.close();
        // The finally block closes the cursor and ends the transaction even when an update throws.
        db.endTransaction();
      }
    }
  }

  private void addAutouploadColumns(DatabaseWrapper db) {
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN from_autoupload INTEGER DEFAULT 0");
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN SIZE INTEGER DEFAULT 0");
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN dest_name TEXT");
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN MEDIA_TYPE INTEGER DEFAULT 0");
    db.execSql("ALTER TABLE DISK_QUEUE ADD COLUMN user TEXT");
    // The unique index covers user, which is only added a few lines above, so this call must stay
    // last.
    createUniqueIndex(db);
  }

  private void addUploadedPathColumns(DatabaseWrapper db) {
    // Only uploaded_path is checked. If it exists, missed_at_server is assumed to exist too, and
    // neither is added.
    if (!SqlTableHelper.columnExists(db, "DISK_QUEUE_EXT", "uploaded_path")) {
      db.execSql("ALTER TABLE DISK_QUEUE_EXT ADD COLUMN uploaded_path TEXT");
      db.execSql("ALTER TABLE DISK_QUEUE_EXT ADD COLUMN missed_at_server INTEGER DEFAULT 0");
    }
  }

  private void addQueueTimeColumns(DatabaseWrapper db) {
    // Each column is checked separately, so a table that has only one of them gets the other.
    if (!SqlTableHelper.columnExists(db, "DISK_QUEUE_EXT", "added_to_queue_time")) {
      db.execSql("ALTER TABLE DISK_QUEUE_EXT ADD COLUMN added_to_queue_time LONG");
    }
    if (!SqlTableHelper.columnExists(db, "DISK_QUEUE_EXT", "upload_started_time")) {
      db.execSql("ALTER TABLE DISK_QUEUE_EXT ADD COLUMN upload_started_time LONG");
    }
  }

  private void addNetworkColumns(DatabaseWrapper db) {
    db.execSql("ALTER TABLE DISK_QUEUE_EXT ADD COLUMN enqueued_network TEXT");
    db.execSql("ALTER TABLE DISK_QUEUE_EXT ADD COLUMN enqueued_on_appropriate_network INTEGER");
  }

  private void createExtTable(DatabaseWrapper db) {
    // The base column set is used here, and later upgrade steps add further columns on top of it.
    db.execSql("CREATE TABLE DISK_QUEUE_EXT (" + DiskContracts.UploadTableSchema.UPLOAD_COLUMNS + ");");
    // Register existing rows with state 3 in the ext table
    db.execSql("INSERT INTO DISK_QUEUE_EXT(upload_id)SELECT _id FROM DISK_QUEUE WHERE state = 3");
  }

  private void createIndexes(DatabaseWrapper db) {
    createUniqueIndex(db);
    createUploadIndexes(db);
    createAutouploadStateIndex(db);
    createCleanupIndexes(db);
    createSrcParentIndex(db);
  }

  private void createUniqueIndex(DatabaseWrapper db) {
    // A second row with the same user, src_name and dest_dir violates this index, and the insert
    // fails.
    db.execSql("CREATE UNIQUE INDEX DISK_QUEUE_UNIQUE_INDEX ON DISK_QUEUE (user,src_name,dest_dir);");
  }

  private void createUploadIndexes(DatabaseWrapper db) {
    db.execSql("CREATE INDEX UPLOAD_DATE_INDEX ON DISK_QUEUE (date)");
    db.execSql("CREATE INDEX UPLOAD_NAME_INDEX ON DISK_QUEUE (dest_name)");
    db.execSql("CREATE INDEX UPLOAD_ETIME_INDEX ON DISK_QUEUE (ETIME)");
  }

  private void createAutouploadStateIndex(DatabaseWrapper db) {
    db.execSql("CREATE INDEX AUTOUPLOAD_STATE_INDEX ON DISK_QUEUE (from_autoupload, state)");
  }

  private void createCleanupIndexes(DatabaseWrapper db) {
    // IF NOT EXISTS lets this be called both from onCreate and from the <31 upgrade step.
    db.execSql("CREATE INDEX IF NOT EXISTS CLEANUP_ID_INDEX ON DISK_QUEUE_EXT (upload_id)");
    db.execSql("CREATE INDEX IF NOT EXISTS CLEANUP_STATE_INDEX ON DISK_QUEUE_EXT (cleanup_state)");
  }

  private void createSrcParentIndex(DatabaseWrapper db) {
    db.execSql("CREATE INDEX SRC_PARENT_INDEX ON DISK_QUEUE (src_parent, state)");
  }

  private void createSrcParentTriggers(DatabaseWrapper db) {
    // After each insert, the new row's src_parent is set using the same expression as the backfill
    // in addSrcParentColumn.
    db.execSql("CREATE TRIGGER 'src_parent_insert_trigger' AFTER INSERT ON DISK_QUEUE BEGIN UPDATE DISK_QUEUE SET src_parent = rtrim(rtrim(src_name, replace(src_name, '/', '')), '/') WHERE _id = NEW._id; END ");

    // Fires only for updates whose SET list includes src_name. Updates to other columns leave
    // src_parent alone.
    db.execSql("CREATE TRIGGER 'src_parent_update_trigger' AFTER UPDATE  OF src_name ON DISK_QUEUE BEGIN UPDATE DISK_QUEUE SET src_parent = rtrim(rtrim(src_name, replace(src_name, '/', '')), '/') WHERE _id = NEW._id; END ");
  }
}
