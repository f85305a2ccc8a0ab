/*
 * Runs the disk database's paging and position queries against a Robolectric database filled
 * through DiskDatabase.insertItem. Each test inserts media files under /disk/dir with a helper and
 * then reads a cursor. The page test checks that queryPage returns only the rows of its window in
 * sort order. The feed test links files to a content block and checks the rank that the block
 * query returns for one of them.
 */
package ru.yandex.blackwolf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.feed.ContentBlock;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskQueries;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.util.FilePath;

/**
 * The queries of the legacy viewer's ItemListLoader on the disk database: a page of the list
 * (loadRange) and the position of the opened file (queryPosition).
 */
@RunWith(RobolectricTestRunner.class)
public class ItemListLoaderQueriesTest {

    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * One helper backs both the DiskDatabase and, in the feed test, the FeedBlockDao, so the
     * block's files and the disk items are joined in the same database.
     */
    private final SqlOpenHelper helper = new SqlOpenHelper(app, null, 1);
    private final DiskDatabase disk = new DiskDatabase(helper, null, new FileLockManager(), false, Collections.emptySet());

    /**
     * Every inserted item differs only by its name, which also sets its path, resource id, etags
     * and mpfs value. The size, dates, image media type and offline mark are fixed, so sort order
     * depends on the name alone.
     */
    private DiskFileItem file(String name) {
        DiskFileItem item = DiskItemFactory.create(name, name, "/disk/dir/" + name, "res-" + name, 9L, 1000L, false,
                "etag-" + name, "image/jpeg", false, false, null, 2000L, "image", "etag-" + name,
                FileItem.OfflineMark.NOT_MARKED, "mpfs-" + name, false, 0);
        disk.insertItem(item);
        return item;
    }

    @Test
    public void pageHoldsTheItemsOfItsWindow() {
        file("a.jpg");
        file("b.jpg");
        file("c.jpg");
        // With the three files a, b and c, the window arguments 1 and 1 select a single row after
        // the first in sort order, which is b.jpg.
        try (Cursor page = disk.queryPage(DiskQueries.mediaFilesRequest("/disk/dir", DiskDatabase.sortOrder, null), 1, 1)) {
            assertEquals(1, page.getCount());
            assertTrue(page.moveToFirst());
            assertEquals("b.jpg", page.getString(page.getColumnIndexOrThrow("NAME")));
        }
    }

    @Test
    public void feedItemPositionCountsTheBlockItemsBeforeIt() {
        FeedBlockDao blocks = new FeedBlockDao(helper, null, disk);
        // The block declares two files; the only fields that matter here are its generated id and
        // the image media type that matches the inserted files.
        long blockId = blocks.insertBlock(ContentBlock.builder().setFolderId("folder").setFilesCount(2).setDateFrom(0)
                .setDateTill(0).setBlockId(0).setDate(0).setOrder(1).setStatus(0).setRemoteId("remote").setRevision(1)
                .setType("content_block").setDataSource(0).setMediaType("image").build());
        file("a.jpg");
        file("b.jpg");
        // The files are linked at block positions 0 and 1, so b.jpg has exactly one block item
        // before it.
        blocks.insertFile(blockId, 0, 1, FilePath.fromString("/disk/dir/a.jpg"), false);
        blocks.insertFile(blockId, 1, 1, FilePath.fromString("/disk/dir/b.jpg"), false);
        try (Cursor rank = disk.query(DiskQueries.feedBlockItemsRequest(blockId, FilePath.fromString("/disk/dir/b.jpg")))) {
            assertTrue(rank.moveToFirst());
            // The rank is read from the first column of the single row that the block query
            // returns for b.jpg.
            assertEquals(1, rank.getInt(0));
        }
    }
}
