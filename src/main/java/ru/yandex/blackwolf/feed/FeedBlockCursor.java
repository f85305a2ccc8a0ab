/*
 * Reads feed block rows from one Cursor. A generic window gives raw column values, and the type
 * stored in each row decides whether FeedCursor or PhotoSelectionBlockCursor builds the result.
 * All three readers are built on the same Cursor. The iterator walks rows by moving that Cursor.
 */
package ru.yandex.blackwolf.feed;

import android.database.Cursor;

import com.google.common.base.Optional;

import java.util.Iterator;

import ru.yandex.blackwolf.util.CursorRow;

class FeedBlockCursor extends CursorRow<FeedBlock> {

    private final FeedCursor contentCursor;
    private final PhotoSelectionBlockCursor photoSelectionCursor;

    public FeedBlockCursor(Cursor cursor) {
        super(cursor);
        // Both typed readers wrap this same Cursor object, so they read the row it points at.
        contentCursor = new FeedCursor(cursor);
        photoSelectionCursor = new PhotoSelectionBlockCursor(cursor);
    }

    /**
     * Each call looks up the column indexes once. The getters then read whichever row the cursor
     * is on when they are called, so a window follows later moves instead of holding one row.
     */
    protected FeedBlock getWindow() {
        return new FeedBlock() {
            final int idIndex = getColumnIndex("_id");
            final int blockOrderIndex = getColumnIndex("block_order");
            final int statusIndex = getColumnIndex("status");
            final int pathIndex = getColumnIndex("path");
            final int typeIndex = getColumnIndex("type");
            final int remoteIdIndex = getColumnIndex("remote_id");
            final int revisionIndex = getColumnIndex("revision");
            final int dateIndex = getColumnIndex("date");
            final int modifierUidIndex = getColumnIndex("modifier_uid");
            final int modifierLoginIndex = getColumnIndex("modifier_login");
            final int dataSourceIndex = getColumnIndex("data_source");
            final int remoteCollectionIdIndex = getColumnIndex("remote_collection_id");

            @Override
            public long getId() {
                return getLong(idIndex);
            }

            @Override
            public long getDate() {
                return getLong(dateIndex);
            }

            @Override
            public int getOrder() {
                return getInt(blockOrderIndex);
            }

            @Override
            public int getStatus() {
                return getInt(statusIndex);
            }

            @Override
            public Optional<String> getPath() {
                return Optional.fromNullable(getString(pathIndex));
            }

            @Override
            public String getModifierUid() {
                return getString(modifierUidIndex);
            }

            @Override
            public String getModifierLogin() {
                return getString(modifierLoginIndex);
            }

            @Override
            public String getRemoteId() {
                return getString(remoteIdIndex);
            }

            @Override
            public long getRevision() {
                return getLong(revisionIndex);
            }

            @Override
            public String getType() {
                return getString(typeIndex);
            }

            @Override
            public int getDataSource() {
                return getInt(dataSourceIndex);
            }

            @Override
            public String getRemoteCollectionId() {
                return getString(remoteCollectionIdIndex);
            }
        };
    }

    @Override
    public FeedBlock readRow() {
        // Builds the typed block for the current row; a type other than the two known ones yields
        // null.
        return getCurrentBlock();
    }

    @Override
    public FeedBlock getRowAt(int position) {
        return getBlockAt(position);
    }

    public FeedBlock getBlockAt(int position) {
        // Gets the row at position from the base class only to read its type, then asks the
        // matching typed reader for the same position. An unknown type returns this generic row
        // rather than null, unlike getCurrentBlock.
        FeedBlock data = super.getRowAt(position);

        final String type = data.getType();
        if ("content_block".equals(type)) {
            return contentCursor.getRowAt(position);
        } else if ("photo_selection_block".equals(type)) {
            return photoSelectionCursor.getRowAt(position);
        }

        return data;
    }

    public FeedBlock getCurrentBlock() {
        // A null type makes this String switch throw NullPointerException.
        final String type = getWindow().getType();
        switch (type) {
            case "content_block":
                return contentCursor.getBlock();
            case "photo_selection_block":
                return photoSelectionCursor.buildBlock();
            default: return null;
        }
    }

    @Override
    protected FeedBlock resolveItem() {
        // Returns the live window, not a typed block.
        return getWindow();
    }

    @Override
    public Iterator<FeedBlock> iterator() {
        // Starts at the first row. The first hasNext reports whether moveToFirst succeeds, that
        // is, whether there are any rows; later calls peek by stepping forward and back. With two
        // rows: hasNext is true, next gives row 0, hasNext moves to 1 and back, next moves to 1,
        // and hasNext fails to pass the end, steps back and returns false.
        return new Iterator<FeedBlock>() {
            private boolean first = true;
            {
                FeedBlockCursor.this.moveToFirst();
            }

            @Override
            public boolean hasNext() {
                if (first) {
                    return FeedBlockCursor.this.moveToFirst();
                } else {
                    boolean result = FeedBlockCursor.this.moveToNext();
                    FeedBlockCursor.this.moveToPrevious();
                    return result;
                }
            }

            public FeedBlock nextBlock() {
                if (first) {
                    first = false;
                } else {
                    FeedBlockCursor.this.moveToNext();
                }

                // Elements come from getBlockAt, so unknown types appear as generic windows, not
                // nulls.
                return getBlockAt(FeedBlockCursor.this.getPosition());
            }

            @Override
            public FeedBlock next() {
                return nextBlock();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
