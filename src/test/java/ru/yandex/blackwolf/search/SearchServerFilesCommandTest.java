/*
 * Checks that server search pages land in the local search storage. A stub remote repository
 * returns whatever response the test last prepared, the command runs one search task, and the test
 * waits on a latch that the command's event callback releases. Pages loaded with the integer key
 * replace what storage holds, while a page with the string key adds to it. So 2 + 1 rows make 3,
 * and a later integer-key page leaves 1.
 */
package ru.yandex.blackwolf.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.yandex.disk.rest.util.ResourcePath;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.pendingoperations.ProviderSource;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.SearchApi;
import ru.yandex.blackwolf.remote.SearchIterationKey;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.CompletionSignal;
import rx.Single;

@RunWith(RobolectricTestRunner.class)
public class SearchServerFilesCommandTest {

    /**
     * Moshi adapters for the response's field types that JSON lacks: a resource path read from and
     * written as its string, and a date read from and written as epoch milliseconds.
     */
    static final class JsonAdapters {
        @FromJson ResourcePath path(String value) { return new ResourcePath(value); }
        @ToJson String path(ResourcePath path) { return path.toString(); }
        @FromJson Date date(long value) { return new Date(value); }
        @ToJson long date(Date date) { return date.getTime(); }
    }

    /**
     * Both fields are replaced on each load call; the stub and the event callback read them when
     * invoked, not when built.
     */
    private SearchApi.SearchResponse response;
    private CountDownLatch pageLoaded;

    /**
     * Ignores the query and the page key, so the test controls each page only through the response
     * field; the override itself uses none of the null constructor arguments.
     */
    private final RemoteRepo remoteRepo = new RemoteRepo(null, null, null, null) {
        @Override
        public Single<SearchApi.SearchResponse> search(String query, SearchIterationKey page) {
            return Single.just(response);
        }
    };

    @Test
    public void firstPageReplacesEarlierResultsAndNextPageAddsToThem() throws Exception {
        SqlOpenHelper helper = new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "search.db", 1);
        DiskDatabase diskDatabase = new DiskDatabase(helper, null, null, false, Collections.emptySet());
        SearchStorage storage = new SearchStorage(helper);
        SearchServerFilesCommand command = new SearchServerFilesCommand(remoteRepo, diskDatabase, storage,
                new PendingOperationsCache(new ProviderSource(helper)), event -> pageLoaded.countDown());
        // A session for the same query, cat, as the tasks, with a request handler and an event bus
        // that both do nothing.
        SearchManager.SearchSession session = new SearchManager(request -> { }, new NoBus()).startSession("cat");

        load(command, session, SearchIterationKey.ofInt(60), "a.jpg", "b.txt");
        load(command, session, SearchIterationKey.ofString("next"), "c.jpg");
        assertEquals(3, storage.queryItems(SearchRequestFactory.Requests.forAllItems(), -1, 0).getCount());

        // Loading with the integer key again starts over, so only d.jpg remains.
        load(command, session, SearchIterationKey.ofInt(60), "d.jpg");
        assertEquals(1, storage.queryItems(SearchRequestFactory.Requests.forAllItems(), -1, 0).getCount());
    }

    private void load(SearchServerFilesCommand command, SearchManager.SearchSession session,
                      SearchIterationKey key, String... names) throws Exception {
        StringBuilder items = new StringBuilder();
        for (String name : names) {
            // Joins one JSON object per name, with commas only between them; for a.jpg and b.txt
            // it yields two objects with paths disk:/a.jpg and disk:/b.txt and different resource
            // ids, so the items stay distinct.
            items.append(items.length() == 0 ? "" : ",").append("{\"path\":\"disk:/").append(name)
                    .append("\",\"name\":\"").append(name).append("\",\"type\":\"file\",\"modified\":0,\"resource_id\":\"1:")
                    .append(name).append("\"}");
        }
        // Every response reports next as its iteration key, whichever key was requested.
        response = new Moshi.Builder().add(new JsonAdapters()).build().adapter(SearchApi.SearchResponse.class)
                .fromJson("{\"items\":[" + items + "],\"iteration_key\":\"next\"}");
        // A fresh latch is set before execute, so a callback fired on the calling thread is not
        // missed; the 60-second wait fails the test if no page event arrives.
        pageLoaded = new CountDownLatch(1);
        command.execute(new SearchServerFilesCommandRequest(new SearchTask("cat", key, new CompletionSignal(), session)));
        assertTrue(pageLoaded.await(60, TimeUnit.SECONDS));
    }

    /**
     * An event registrar that ignores registration, so the session receives no events.
     */
    private static final class NoBus implements ru.yandex.blackwolf.events.EventRegistrar {
        @Override public void register(ru.yandex.blackwolf.events.EventSubscriber subscriber) { }
        @Override public void unregister(ru.yandex.blackwolf.events.EventSubscriber subscriber) { }
    }
}
