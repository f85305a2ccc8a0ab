/*
 * Reads block item rows from a Cursor whose rows carry both item columns and disk file columns. A
 * window reads the item columns at the current position, with a DiskItemCursor on the same Cursor
 * answering for the disk file. readRow turns the current row into an immutable FeedBlockItem.
 */
package ru.yandex.blackwolf.feed;

import android.database.Cursor;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.util.CursorRow;

class FeedBlockDataCursor extends CursorRow<BlockItem> {
    /**
     * Built on the same Cursor as this reader; getDiskItem and getMpfsFileId both go through it.
     */
    final DiskItemCursor dataProvider;

    public FeedBlockDataCursor(Cursor cursor) {
        super(cursor);
        this.dataProvider = new DiskItemCursor(cursor);
    }

    protected BlockItem getWindow() {
        return new BlockItem() {
            final int blockIdIndex = getColumnIndex("BLOCK_ID");
            final int serverOrderIndex = getColumnIndex("SERVER_ORDER");
            final int firstFractionOrderIndex = getColumnIndex("FIRST_FRACTION_ORDER");
            final int gridTypeIndex = getColumnIndex("GRID_TYPE");
            final int fractionIndex = getColumnIndex("FRACTION");
            final int nameIndex = getColumnIndex("NAME");
            final int parentIndex = getColumnIndex("PARENT");

            @Override
            public BlockItemId getItemId() {
                // The id pairs the block id with the mpfs file id of the row's disk source.
                return new FileBlockItemId(getBlockId(), getMpfsFileId());
            }

            @Override
            public long getBlockId() {
                return getLong(blockIdIndex);
            }

            @Override
            public int getServerOrder() {
                return getInt(serverOrderIndex);
            }

            @Override
            public int getFirstFractionOrder() {
                return getInt(firstFractionOrderIndex);
            }

            @Override
            public int getGridType() {
                return getInt(gridTypeIndex);
            }

            @Override
            public int getFraction() {
                return getInt(fractionIndex);
            }

            @Override
            public String getName() {
                return getString(nameIndex);
            }

            @Override
            public String getParent() {
                return getString(parentIndex);
            }

            @Override
            public DiskFileItem getDiskItem() {
                // Returns the dataProvider field itself, so every window hands out the same
                // object.
                return dataProvider;
            }

            @Override
            public String getMpfsFileId() {
                return getDiskItem().getMpfsFileId();
            }
        };
    }

    @Override
    public BlockItem readRow() {
        return buildBlockData();
    }

    public BlockItem buildBlockData() {
        // from reads every accessor of the window at the current row, including getDiskItem, which
        // is the cursor-backed dataProvider. The builder then replaces that disk item with the one
        // from dataProvider.toDiskItem().
        final FeedBlockItem feedItem = FeedBlockItem.from(getWindow());
        return FeedBlockItem.builder()
                .from(feedItem)
                .setDiskItem(dataProvider.toDiskItem())
                .build();
    }

    @Override
    protected BlockItem resolveItem() {
        return getWindow();
    }
}
