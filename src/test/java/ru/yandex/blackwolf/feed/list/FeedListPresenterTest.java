/*
 * Runs the feed list presenter end to end over a FeedDao subclass that answers every query from
 * memory. FeedListPresenterFactory assembles the presenter from the block set factories, a
 * BlockFactory wrapping a FeedProvider over that DAO, and a ListPresenterFactory with inert
 * commands and events. The test observes the paged block list and waits for the first page. It
 * then binds each block into a real view holder and checks the date label, the header title, the
 * folder name and the inner item count.
 */
package ru.yandex.blackwolf.feed.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.domain.disk.DiskItemData;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSubscriber;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.data.DataItem;
import ru.yandex.blackwolf.feed.data.FeedDao;
import ru.yandex.blackwolf.feed.data.FeedItem;
import ru.yandex.blackwolf.feed.data.FeedProvider;
import ru.yandex.blackwolf.feed.data.model.BasicFeedBlock;
import ru.yandex.blackwolf.feed.data.model.FileCollection;
import ru.yandex.blackwolf.feed.di.ContentBlockSetFactory;
import ru.yandex.blackwolf.feed.di.DateBlockSetFactory;
import ru.yandex.blackwolf.feed.list.blocks.Block;
import ru.yandex.blackwolf.feed.list.blocks.BlockFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class FeedListPresenterTest {

    /** The feed as FeedProvider reads it: one image block (status 40, ready) of two files. */
    private static final class OneBlockFeedDao extends FeedDao {
        /**
         * Counts read as 0, single strings as null and file queries as empty, so only the feed
         * items and block rows carry data.
         */
        @Override protected int queryInt(SupportSQLiteQuery query) { return 0; }

        @Override protected String queryString(SupportSQLiteQuery query) { return null; }

        @Override protected List<DiskItemData> queryFiles(SupportSQLiteQuery query) { return Collections.emptyList(); }

        @Override protected List<FeedItem> queryFeedItems(SupportSQLiteQuery query) {
            BasicFeedBlock block = new BasicFeedBlock("content_block", 7L, 1_600_000_000_000L, 0, 1, 40,
                    "/disk/Camera", null, "remote7", 1L, 0, null);
            return Collections.singletonList(new FeedItem(block, "image", new FileCollection(2, 0L, 0L), null, "f1",
                    null, null, null, null, null, null, null, null, null, null, null, null, null, 0, true));
        }

        /**
         * Two rows with orders 0 and 1 give the block its items a.jpg and b.jpg, in that order.
         */
        @Override protected List<DataItem> queryBlocks(SupportSQLiteQuery query) {
            return Arrays.asList(item(0, "a.jpg"), item(1, "b.jpg"));
        }

        /**
         * Each row points to /disk/Camera/<name>, with its id and etag suffixed by the given
         * order.
         */
        private static DataItem item(int order, String name) {
            return new DataItem(7L, order, 0, 0, 0, name, "/disk/Camera", new DiskItemData("/disk/Camera/" + name, name,
                    0L, false, "id" + order, true, 0, "image", false, "image/jpeg", 0, "etag" + order, false, null,
                    10L, 0L, null));
        }
    }

    @Test
    public void feedListShowsContentBlockUnderItsDateLabel() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SqlOpenHelper sql = new SqlOpenHelper(context, null, 1);
        FeedBlockDao feedBlockDao = new FeedBlockDao(sql, null, new DiskDatabase(sql, null, null, false, Collections.emptySet()));
        EventRegistrar events = new EventRegistrar() {
            @Override public void register(EventSubscriber subscriber) { }

            @Override public void unregister(EventSubscriber subscriber) { }
        };
        RequestListener commands = request -> { };
        // Every dependency is passed as a supplier; the context, commands, events and feed block
        // DAO are the objects made above.
        FeedListPresenter presenter = FeedListPresenterFactory.provideFeedPresenter(() -> context,
                ContentBlockSetFactory.create(), DateBlockSetFactory.create(),
                () -> new BlockFactory(() -> new FeedProvider(new OneBlockFeedDao())),
                () -> new ListPresenterFactory(() -> commands, () -> events, () -> feedBlockDao));

        // Holds the first page the observer receives.
        AtomicReference<PagedList<Block<?>>> shown = new AtomicReference<>();
        presenter.getPagedBlocks().observeForever(shown::set);
        // Polls for up to 6000 rounds of 10 ms, about a minute, idling the main looper each round
        // so that delivery posted there can run.
        for (int i = 0; i < 6000 && shown.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown.get());
        // Two blocks are expected: the date label block first and the content block second.
        assertEquals(2, shown.get().size());

        ViewGroup parent = new FrameLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        BlockViewHolder date = bind(shown.get().get(0), parent, inflater);
        // Only non-empty text is required, so the check does not depend on the current date.
        assertFalse(((TextView) date.itemView).getText().toString().isEmpty());

        BlockViewHolder content = bind(shown.get().get(1), parent, inflater);
        // The header must be the image-upload plural for a count of 2, formatted with 2.
        assertEquals(context.getResources().getQuantityString(R.plurals.feed_list_content_header_upload_images, 2, 2),
                ((TextView) content.itemView.findViewById(R.id.title)).getText().toString());
        // The subtitle shows the last segment of the block's folder /disk/Camera.
        assertEquals("Camera", ((TextView) content.itemView.findViewById(R.id.subtitle)).getText().toString());
        // The inner RecyclerView is the first child of the content container, and its adapter must
        // hold both files.
        RecyclerView items = (RecyclerView) ((ViewGroup) content.itemView.findViewById(R.id.content)).getChildAt(0);
        assertEquals(2, items.getAdapter().getItemCount());
    }

    /**
     * Creates the holder through the block's own descriptor, then binds the block into it.
     */
    private static BlockViewHolder bind(Block<?> block, ViewGroup parent, LayoutInflater inflater) {
        BlockViewHolder holder = block.getDescriptor().create(parent, inflater);
        block.bindViewHolder(holder);
        return holder;
    }
}
