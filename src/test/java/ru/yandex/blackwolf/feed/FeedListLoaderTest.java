/*
 * Checks that a content block written straight into the feed tables comes out of FeedListLoader.
 * The DAO's revision is pinned to 0 and its next page to null. The test inserts a visible image
 * block, registers one file in the disk database and links it to the block, then asks the loader
 * for the block list. It requires only that at least one item comes back.
 */
package ru.yandex.blackwolf.feed;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSubscriber;
import ru.yandex.blackwolf.features.AdSettings;
import ru.yandex.blackwolf.provider.DateWindow;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemRow;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.util.FilePath;

@RunWith(RobolectricTestRunner.class)
public class FeedListLoaderTest {

    @Test
    public void contentBlockInFeedTablesReachesFeedData() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SqlOpenHelper sql = new SqlOpenHelper(context, null, 1);
        DiskDatabase disk = new DiskDatabase(sql, null, null, false, Collections.emptySet());
        // the feed's revision and next page live in preferences; a fresh feed has neither
        FeedBlockDao dao = new FeedBlockDao(sql, null, disk) {
            @Override public long currentRevision() { return 0; }
            @Override public String nextCollectionId() { return null; }
        };
        JSONObject json = new JSONObject().put("type", "content_block").put("folder_id", "/disk/Camera")
                .put("media_type", "image").put("mtime", 1_600_000_000_000L).put("mfrom", 1_600_000_000_000L)
                .put("mtill", 1_600_000_100_000L).put("files_count", 1).put("modifier_uid", "1");
        long blockId = dao.insertVisibleBlock(FeedItemFactory.parseContentBlock(0, json));
        // The file is registered under a path inside the block's folder_id, so the link added next
        // points at an item the disk database knows.
        disk.onItemReady(new DiskItemRow().setPath("/disk/Camera/a.jpg").setDisplayName("a.jpg").setEtag("e1")
                .setDirectory(false).setMimeType("image/jpeg").setMediaType("image").setSize(10));
        dao.insertFile(blockId, 0, 0, new FilePath("/disk/Camera/a.jpg"), true);

        // Registration calls are ignored, so the loader receives no events during the test.
        EventRegistrar events = new EventRegistrar() {
            @Override public void register(EventSubscriber subscriber) { }

            @Override public void unregister(EventSubscriber subscriber) { }
        };
        Credentials2 user = new Credentials2("user", 1L, "User");
        AnalyticsAgent analytics = AnalyticsAgent.getInstance(context);
        // Both feed builders share the DAO and the user, ad settings are all off, and command
        // requests are dropped.
        FeedListLoader loader = new FeedListLoader(context, events, dao,
                new FeedBuilder(context.getResources(), new DateWindow(), dao, user, Collections.emptySet()),
                new LegacyFeedBuilder(context.getResources(), new DateWindow(), dao, user),
                new AdSettings(false, false, false, false, false), request -> { },
                new CrashReporter(context, null, analytics, null, 1), analytics);

        FeedData data = loader.loadBlockList();
        // Item class names are collected only so that a failing assertion prints which kinds the
        // loader produced.
        List<String> kinds = new ArrayList<>();
        for (FeedData.FeedItem item : data.getItems()) {
            kinds.add(item.getClass().getSimpleName());
        }
        assertTrue(kinds.toString(), !kinds.isEmpty());
    }
}
