/*
 * Checks that syncing the feed against a server list leaves one local copy of a block that was
 * stored several times. The same parsed image content block, given remote id b1, is inserted three
 * times through the DAO. FeedBlockSyncMethod then receives a one-item list holding that block, and
 * the rows read back through blocksWithSource must number exactly one.
 */
package ru.yandex.blackwolf.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.CursorRow;

@RunWith(RobolectricTestRunner.class)
public class FeedBlockSyncMethodTest {

    @Test
    public void aBlockStoredThreeTimesIsStoredOnceAfterTheSync() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SqlOpenHelper sql = new SqlOpenHelper(context, null, 1);
        FeedBlockDao dao = new FeedBlockDao(sql, null, new DiskDatabase(sql, null, null, false, Collections.emptySet()));
        JSONObject json = new JSONObject().put("type", "content_block").put("folder_id", "/disk/Camera")
                .put("media_type", "image").put("mtime", 1_600_000_000_000L).put("mfrom", 1_600_000_000_000L)
                .put("mtill", 1_600_000_100_000L).put("files_count", 1).put("modifier_uid", "1");
        FeedBlock block = ContentBlock.builder().from(FeedItemFactory.parseContentBlock(0, json)).setRemoteId("b1").build();
        // Inserting the same object three times creates the duplicates the sync must collapse;
        // with a single insert the count of one would hold without the sync doing anything.
        for (int i = 0; i < 3; i++) {
            dao.insertBlock(block);
        }

        new FeedBlockSyncMethod(dao).sync(Collections.singletonList(block));

        try (CursorRow<FeedBlock> blocks = dao.blocksWithSource()) {
            assertEquals(1, blocks.getCount());
        }
    }
}
