/*
 * Owns the TRASH table: queries return TrashCursor wrappers, and the listing callbacks write the
 * server state into the table. A sync brackets its writes with onBegin, onCommit and onEnd, which
 * open, mark successful and end one transaction on the writable database. onItemReady upserts each
 * row and fills the lowercase name. markForSync and clear change rows outside that flow, and
 * directory callbacks post OkPressed.
 */
package ru.yandex.blackwolf.trash;

import android.content.ContentValues;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.FetchFileListCallbacks;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.util.FilePath;

@Singleton
public class TrashRepository implements FetchFileListCallbacks<TrashItemWriter> {

  private final TrashDatabase database;
  private final EventSink operationQueue;

  @Inject
  public TrashRepository(TrashDatabase database, EventSink operationQueue) {
    this.database = database;
    this.operationQueue = operationQueue;
    TrashDatabaseCallback callback = new TrashDatabaseCallback();
    // The callback that creates TRASH is attached during construction, before any query or write
    // below asks for a database.
    database.addListener(callback);
  }

  private TrashCursor queryItems(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return new TrashCursor(readDatabase().queryTable(
        "TRASH",
        projection,
        selection,
        selectionArgs,
        null,
        null,
        sortOrder
    ));
  }

  private void addLowerCaseName(ContentValues values) {
    String displayName = values.getAsString("displayName");
    if (displayName != null) {
      // Keeps displayNameToLower in step with displayName for the name index. If displayName is
      // absent, the lowercase column is left untouched. toLowerCase uses the default locale.
      values.put("displayNameToLower", displayName.toLowerCase());
    }
  }

  private DatabaseWrapper readDatabase() {
    return database.getReadableDb();
  }

  public static boolean isTrashPath(String value) {
    // Plain prefix check, so "trash:/a" and "trashcan" both match. A null value throws
    // NullPointerException.
    return value.startsWith("trash");
  }

  private DatabaseWrapper writeDatabase() {
    return database.getWritableDb();
  }

  public TrashCursor queryAll() {
    return queryItems(null, null, null, null);
  }

  public TrashCursor queryByPath(String path) {
    String selection = "path =?";
    String[] selectionArgs = new String[]{path};
    return queryItems(null, selection, selectionArgs, null);
  }


  @Override
  public void onItemReady(TrashItemWriter item) {
    DatabaseWrapper db = writeDatabase();
    ContentValues values = item.toContentValues();
    addLowerCaseName(values);
    String whereClause = "path = ?";
    String[] whereArgs = new String[]{item.getPath()};
    // Updating first means an existing row keeps any column the writer's values do not set. Only
    // when no row matches is a new row inserted.
    int updated = db.update("TRASH", values, whereClause, whereArgs);
    // no existing row was updated, so insert a new one
    if (updated < 1) {
      db.insertOrReplace("TRASH", null, values);
    }
  }

  @Override
  public void onDirectoryStarted(FilePath path) {
    DatabaseWrapper db = writeDatabase();
    String whereClause = "path = ?";
    // Rows hold the server's path ("trash:/x"), which FilePath writes as "/trash:/x"
    Object[] whereArgs = new Object[]{path.getPath().replaceFirst("^/([^/]*:)/", "$1/")};
    db.delete("TRASH", whereClause, whereArgs);
    // Starting a directory deletes its row and immediately counts as finished, so each started
    // directory posts one OkPressed.
    onDirectoryFinished(path);
  }

  public void clear() {
    DatabaseWrapper db = writeDatabase();
    // With no where clause, every row is deleted.
    db.delete("TRASH", (String) null, (Object[]) null);
  }

  public void markForSync(String path) {
    // A null path leaves the where clause empty, so every row is flagged. This is how the
    // clear-all operation's null path reaches the whole table.
    String whereClause = path == null ? null : "path = ?";
    String[] whereArgs = path == null ? null : new String[]{path};
    ContentValues values = new ContentValues(1);
    values.put("onlyForSync", 1);
    writeDatabase().update("TRASH", values, whereClause, whereArgs);
  }

  @Override
  public void onDirectoryFinished(FilePath path) {
    operationQueue.post(new Events.OkPressed());
  }

  @Override
  public void onBegin() {
    DatabaseWrapper db = writeDatabase();
    // onCommit only marks success; the transaction closes in onEnd. onEnd must therefore follow
    // onBegin even when the sync fails before onCommit.
    db.beginTransaction();
  }

  @Override
  public void onCommit() {
    DatabaseWrapper db = writeDatabase();
    db.setTransactionSuccessful();
  }

  @Override
  public void onEnd() {
    DatabaseWrapper db = writeDatabase();
    db.endTransaction();
  }
}
