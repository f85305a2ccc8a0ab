/*
 * Holds the collaborators for syncing preview state: the preview cache store, the sync controller,
 * the schema helper and the table helper taken from the moments store. The table helper is read
 * once in the constructor, and the moments store itself is not kept.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Inject;

import com.yandex.disk.syns.SyncController;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.TableSyncHelper;

public class PreviewsSyncer {

  private final PreviewCacheStore photoSliceState;
  private final SyncController syncer;
  private final TableSyncHelper database;
  private final SqlOpenHelper schemaHelper;

  @Inject
  public PreviewsSyncer(
      final MomentsStore photoSlice,
      final PreviewCacheStore photoSliceState,
      final SyncController syncer,
      final SqlOpenHelper schemaHelper) {
    this.photoSliceState = photoSliceState;
    this.syncer = syncer;
    database = photoSlice.getTables();
    this.schemaHelper = schemaHelper;
  }
}
