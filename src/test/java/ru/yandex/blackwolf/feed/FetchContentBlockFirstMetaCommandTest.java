/*
 * Drives FetchContentBlockFirstMetaCommand against a RemoteRepo that records each call in asked
 * and returns whatever Single the test put in answer. Each test first sets answer, then calls
 * fetchDocumentBlock, which builds a fresh database and DAO, inserts a visible two-file document
 * block and runs the command once. The assertions then read the DAO, the recorded calls and the
 * posted events. The three cases cover a successful fetch, a block the server reports as not
 * found, and loading the fetched files through LoadBlockFilesCommandHandler.
 */
package ru.yandex.blackwolf.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.yandex.disk.rest.util.ResourcePath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.pendingoperations.ProviderSource;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.ResourcesApi;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.CursorRow;
import rx.Single;

@RunWith(RobolectricTestRunner.class)
public class FetchContentBlockFirstMetaCommandTest {

    /**
     * Added to the Moshi builder so the canned ResourceMeta JSON is read with paths as strings and
     * dates as epoch milliseconds.
     */
    static final class JsonAdapters {
        @FromJson ResourcePath path(String value) { return new ResourcePath(value); }
        @ToJson String path(ResourcePath path) { return path.toString(); }
        @FromJson Date date(long value) { return new Date(value); }
        @ToJson long date(Date date) { return date.getTime(); }
    }

    /**
     * One entry per remote call, in call order; getBlockItems records folder, media type, offset,
     * limit and modifier uid, separated by spaces.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Every event the command or the handler posts, appended through events::add.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Must be set before fetchDocumentBlock runs, because getBlockItems returns it unchanged.
     */
    private Single<ResourcesApi.ResourceMeta> answer;

    private final RemoteRepo remote = new RemoteRepo(null, null, null, null) {
        @Override
        public Single<ResourcesApi.ResourceMeta> getBlockItems(String folder, String mediaType, long from,
                long to, int offset, int limit, String blockId, String modifierUid) {
            asked.add(folder + " " + mediaType + " " + offset + " " + limit + " " + modifierUid);
            return answer;
        }

        @Override
        public void deleteEmptyBlock(String id) {
            asked.add("empty block reported");
        }
    };

    private FeedBlockDao dao;

    @Test
    public void blockItemsFromServerGoIntoFeedTables() throws Exception {
        answer = Single.just(new Moshi.Builder().add(new JsonAdapters()).build()
                .adapter(ResourcesApi.ResourceMeta.class).fromJson("{\"path\":\"disk:/Docs\",\"name\":\"Docs\","
                        + "\"type\":\"dir\",\"modified\":0,\"resource_id\":\"1:docs\",\"users\":["
                        + "{\"uid\":\"7\",\"login\":\"bob\"},{\"uid\":\"1\",\"login\":\"alice\"}],\"_embedded\":{\"total\":2,"
                        + "\"items\":[" + item("a.txt") + "," + item("b.txt") + "]}}"));
        long blockId = fetchDocumentBlock();

        // Exactly one request is expected: folder /disk/Docs, media type document, offset 0, limit
        // 5 and modifier uid 1, the last taken from the inserted block.
        assertEquals(Collections.singletonList("/disk/Docs document 0 5 1"), asked);
        try (CursorRow<FeedBlock> blocks = dao.allBlocks(blockId)) {
            FeedBlock block = blocks.getSingleOrNull();
            // The login must be alice, the users entry whose uid 1 matches the block's
            // modifier_uid, even though bob is listed first.
            assertEquals(20, block.getStatus());
            assertEquals("alice", block.getModifierLogin());
        }
        assertEquals(2, dao.itemsForBlock(blockId, false).getCount());
    }

    @Test
    public void blockGoneOnServerIsDroppedAndReported() throws Exception {
        answer = Single.error(new NotFoundException("no block"));
        long blockId = fetchDocumentBlock();

        // The failed getBlockItems call is recorded first, so the empty-block report is at index
        // 1.
        assertEquals("empty block reported", asked.get(1));
        try (CursorRow<FeedBlock> blocks = dao.allBlocks(blockId)) {
            assertNull(blocks.getSingleOrNull());
        }
        assertTrue(events.get(events.size() - 1) instanceof Events.BlockChanged);
    }

    @Test
    public void filesOfAFetchedBlockAreLoadedForThatBlock() throws Exception {
        answer = Single.just(new Moshi.Builder().add(new JsonAdapters()).build()
                .adapter(ResourcesApi.ResourceMeta.class).fromJson("{\"path\":\"disk:/Docs\",\"name\":\"Docs\","
                        + "\"type\":\"dir\",\"modified\":0,\"resource_id\":\"1:docs\",\"_embedded\":{\"total\":2,"
                        + "\"items\":[" + item("a.txt") + "," + item("b.txt") + "]}}"));
        long blockId = fetchDocumentBlock();
        // Events from the fetch are cleared so that index 0 below is the handler's event.
        events.clear();

        // The handler posts a BlockFilesLoadedEvent whose files must come back in server order,
        // a.txt then b.txt.
        new LoadBlockFilesCommandHandler(dao, events::add).execute(new LoadBlockFilesCommandRequest(blockId));

        List<String> names = new ArrayList<>();
        for (ru.yandex.blackwolf.DiskFileItem file : ((BlockFilesLoadedEvent) events.get(0)).getFiles()) {
            names.add(file.getDisplayName());
        }
        assertEquals(java.util.Arrays.asList("a.txt", "b.txt"), names);
    }

    /**
     * Builds a fresh database on every call and keeps the DAO in the field for the assertions. The
     * request listener drops commands, and two constructor arguments are null.
     */
    private long fetchDocumentBlock() throws Exception {
        SqlOpenHelper sql = new SqlOpenHelper(ApplicationProvider.getApplicationContext(), null, 1);
        DiskDatabase disk = new DiskDatabase(sql, null, null, false, Collections.emptySet());
        dao = new FeedBlockDao(sql, null, disk);
        JSONObject json = new JSONObject().put("type", "content_block").put("folder_id", "/disk/Docs")
                .put("media_type", "document").put("mtime", 1_600_000_000_000L).put("mfrom", 1_600_000_000_000L)
                .put("mtill", 1_600_000_100_000L).put("files_count", 2).put("modifier_uid", "1");
        long blockId = dao.insertVisibleBlock(FeedItemFactory.parseContentBlock(0, json));
        new FetchContentBlockFirstMetaCommand(remote, dao, disk, request -> { }, events::add, null, null,
                new PendingOperationsCache(new ProviderSource(sql)))
                .execute(new FetchContentBlockFirstMetaCommandRequest(blockId));
        return blockId;
    }

    /**
     * JSON for one file under disk:/Docs; md5 and resource_id are built from the name, so each
     * item is distinct.
     */
    private static String item(String name) {
        return "{\"path\":\"disk:/Docs/" + name + "\",\"name\":\"" + name + "\",\"type\":\"file\",\"modified\":0,"
                + "\"size\":3,\"md5\":\"m" + name + "\",\"resource_id\":\"1:" + name + "\"}";
    }
}
