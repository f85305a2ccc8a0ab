/*
 * Adapts a database cursor of feed blocks into BlockDescriptor rows. Each call to build makes a
 * view that resolves its column indices once. After that, every getter reads the cursor's current
 * position. readRow returns that view wrapped by ContentBlock.from, while resolveItem returns the
 * live view itself.
 */
package ru.yandex.blackwolf.feed;

import android.database.Cursor;

import com.google.common.base.Optional;

import ru.yandex.blackwolf.util.CursorRow;

/**
 * Cursor wrapper exposing each row as a content block (BlockDescriptor).
 */
class FeedCursor extends CursorRow<BlockDescriptor> {
  public FeedCursor(Cursor cursor) {
    super(cursor);
  }

  // Row view that reads the current cursor position on every call
  protected BlockDescriptor build() {
    return new BlockDescriptor() {
      // Blank final fields; the instance initializer below assigns them, exactly once each.
      final int modifierUidIndex;
      final int modifierLoginIndex;
      // Column indices are looked up when the view is built, so the cursor's column set must
      // already be final by then.
      private final int idIndex = FeedCursor.this.getColumnIndex("_id");
      private final int folderIdIndex = FeedCursor.this.getColumnIndex("folder_id");
      private final int mediaTypeIndex = FeedCursor.this.getColumnIndex("media_type");
      private final int typeIndex = FeedCursor.this.getColumnIndex("type");
      private final int dateIndex = FeedCursor.this.getColumnIndex("date");
      private final int dateFromIndex = FeedCursor.this.getColumnIndex("date_from");
      private final int dateTillIndex = FeedCursor.this.getColumnIndex("date_till");
      private final int blockOrderIndex = FeedCursor.this.getColumnIndex("block_order");
      private final int statusIndex = FeedCursor.this.getColumnIndex("status");
      private final int pathIndex = FeedCursor.this.getColumnIndex("path");
      private final int remoteIdIndex = FeedCursor.this.getColumnIndex("remote_id");
      private final int filesCountIndex = FeedCursor.this.getColumnIndex("files_count");
      private final int revisionIndex = FeedCursor.this.getColumnIndex("revision");

      {
        // Instance initializers and field initializers run in textual order, so these two lookups
        // happen after revisionIndex and before dataSourceIndex.
        this.modifierUidIndex = FeedCursor.this.getColumnIndex("modifier_uid");
        this.modifierLoginIndex = FeedCursor.this.getColumnIndex("modifier_login");
      }

      private final int dataSourceIndex = FeedCursor.this.getColumnIndex("data_source");
      private final int remoteCollectionIndex = FeedCursor.this.getColumnIndex("remote_collection_id");
      private final int areaIndex = FeedCursor.this.getColumnIndex("area");

      @Override
      public String getFolderId() {
        return FeedCursor.this.getString(folderIdIndex);
      }

      @Override
      public String getArea() {
        return FeedCursor.this.getString(areaIndex);
      }

      @Override
      public long getId() {
        return FeedCursor.this.getLong(idIndex);
      }

      @Override
      public long getDate() {
        return FeedCursor.this.getLong(dateIndex);
      }

      @Override
      public int getOrder() {
        return FeedCursor.this.getInt(blockOrderIndex);
      }

      @Override
      public int getStatus() {
        return FeedCursor.this.getInt(statusIndex);
      }

      @Override
      public Optional<String> getPath() {
        // A null path column becomes Optional.absent() rather than a null return.
        return Optional.fromNullable(FeedCursor.this.getString(pathIndex));
      }

      @Override
      public String getModifierUid() {
        return FeedCursor.this.getString(modifierUidIndex);
      }

      @Override
      public String getModifierLogin() {
        return FeedCursor.this.getString(modifierLoginIndex);
      }

      @Override
      public String getRemoteId() {
        return FeedCursor.this.getString(remoteIdIndex);
      }

      @Override
      public long getRevision() {
        return FeedCursor.this.getLong(revisionIndex);
      }

      @Override
      public String getType() {
        return FeedCursor.this.getString(typeIndex);
      }

      @Override
      public int getDataSource() {
        return FeedCursor.this.getInt(dataSourceIndex);
      }

      @Override
      public String getRemoteCollectionId() {
        return FeedCursor.this.getString(remoteCollectionIndex);
      }

      @Override
      public String getMediaType() {
        return FeedCursor.this.getString(mediaTypeIndex);
      }

      @Override
      public long getDateFrom() {
        return FeedCursor.this.getLong(dateFromIndex);
      }

      @Override
      public long getDateTill() {
        return FeedCursor.this.getLong(dateTillIndex);
      }

      @Override
      public int getFilesCount() {
        return FeedCursor.this.getInt(filesCountIndex);
      }
    };
  }

  @Override
  public BlockDescriptor readRow() {
    return getBlock();
  }

  /**
   * The result depends on the cursor's position at the moment ContentBlock.from consumes the view.
   */
  public ContentBlock getBlock() {
    return ContentBlock.from(build());
  }

  @Override
  protected BlockDescriptor resolveItem() {
    return build();
  }
}
