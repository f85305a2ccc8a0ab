/*
 * Builds a FeedViewerPresenter over Room DAOs on the same file-backed database as DiskDatabase and
 * FeedBlockDao, seeds one block with two linked image files, and opens it through
 * ViewControllerRouter. The first test reads the page's position and its item list on
 * ThreadPools.uiFeedbackExecutor. It polls the main looper until both a list and a command request
 * have appeared, then checks the placeholder and the follow-up request. The second test writes a
 * request with a null title into a Parcel and reads it back.
 */
package ru.yandex.blackwolf.feed.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.ThreadPools;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.data.DatabaseModule;
import ru.yandex.blackwolf.data.EmptyCallback;
import ru.yandex.blackwolf.data.RoomDiskDatabase;
import ru.yandex.blackwolf.data.model.DiskMediaItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSubscriber;
import ru.yandex.blackwolf.feed.ContentBlock;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.FeedMediaItemFactory;
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommandRequest;
import ru.yandex.blackwolf.feed.data.FeedProvider;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider;
import ru.yandex.blackwolf.injection.ViewerProviders;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ToastPresenter;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.viewer.actions.ViewerActions;
import ru.yandex.blackwolf.viewer.data.ObservableViewableList;
import ru.yandex.blackwolf.viewer.data.Viewable;
import ru.yandex.blackwolf.viewer.data.ViewerPageBase;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory;
import ru.yandex.blackwolf.viewer.util.ViewControllerRouter;
import ru.yandex.util.FilePath;
import rx.Single;
import rx.Subscription;

/**
 * Opening a feed item: the viewer's router gives the feed page, which opens on the item, pages the
 * block's items from the feed tables and, at the end of a block that counts more files than are
 * loaded, asks for the next ones.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedViewerTest {

    /**
     * Every command request sent by the presenter or the delete delegate, in order; the first is
     * expected to be the fetch for more block files.
     */
    private final List<CommandRequest> requests = new ArrayList<>();

    /**
     * Subscriptions are ignored, so no events reach the viewer.
     */
    private final EventRegistrar events = new EventRegistrar() {
        @Override
        public void register(EventSubscriber subscriber) {
        }

        @Override
        public void unregister(EventSubscriber subscriber) {
        }
    };

    /**
     * Builds an image file under /disk/feed whose resource id, etags and other id strings are all
     * built from the name.
     */
    private static DiskFileItem file(String name) {
        return DiskItemFactory.create(name, name, "/disk/feed/" + name, "res-" + name, 9L, 1000L, false,
                "etag-" + name, "image/jpeg", false, false, null, 2000L, "image", "etag-" + name,
                FileItem.OfflineMark.NOT_MARKED, "mpfs-" + name, false, 0);
    }

    @Test
    public void openedFeedItemIsShownAmongItsBlockItems() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // The Room database below is built from this same helper, and the test expects its DAOs to
        // read the rows written here.
        SqlOpenHelper helper = new SqlOpenHelper(app, "disk.db", 1);
        DiskDatabase disk = new DiskDatabase(helper, null, new FileLockManager(), false, Collections.emptySet());
        FeedBlockDao blocks = new FeedBlockDao(helper, null, disk);
        RoomDiskDatabase room = DatabaseModule.provideRoomDiskDatabase(helper, app);
        // A content block of three files, two of them loaded.
        long blockId = blocks.insertBlock(ContentBlock.builder().setFolderId("folder").setFilesCount(3).setDateFrom(0)
                .setDateTill(0).setBlockId(0).setDate(0).setOrder(1).setStatus(0).setRemoteId("remote").setRevision(1)
                .setType("content_block").setDataSource(0).setMediaType("image").build());
        // Both files go into the disk database before they are linked to the block by path.
        disk.insertItem(file("a.jpg"));
        disk.insertItem(file("b.jpg"));
        // a.jpg is linked with 0 and b.jpg with 1 as the second argument, matching the list order
        // asserted later.
        blocks.insertFile(blockId, 0, 1, FilePath.fromString("/disk/feed/a.jpg"), false);
        blocks.insertFile(blockId, 1, 1, FilePath.fromString("/disk/feed/b.jpg"), false);

        // Connectivity is forced on and state changes are ignored, so the viewer always treats the
        // network as available.
        NetworkState online = new NetworkState(null, null, null, null, null, null, Clock.DEFAULT, null,
                new DeveloperSettings(app.getSharedPreferences("dev", Context.MODE_PRIVATE)), null) {
            @Override
            protected void onStateChanged(boolean connected, boolean wifi) {
            }

            @Override
            public boolean isConnected() {
                return true;
            }
        };
        FeedViewerPresenter viewer = new FeedViewerPresenter(new FeedProvider(DatabaseModule.provideFeedDao(room)),
                new FeedMediaItemFactory(DatabaseModule.provideDiskItemDao(room)), online, events, new ToastPresenter(app),
                new SingleViewerToggles(true, false, false, false, false), new EmptyCallback(), requests::add,
                new ViewerOptionsProvider(), new ViewerActions(),
                new FileDeleteProcessorDelegate(events, requests::add, (permission, result) -> result.onGranted()),
                new ViewerPresenterFactory(viewable -> Single.just(null), AnalyticsAgent.NO_OP));
        // The router maps only FeedViewerRequest, to the feed viewer provider that hands out the
        // presenter built above.
        ViewControllerRouter router = new ViewControllerRouter(Collections.singletonMap(FeedViewerRequest.class,
                ViewerProviders.provideFeedViewerProvider(() -> viewer)));

        // Opening b.jpg, the second linked file, must report position 1 from getTitleRes.
        ViewerPageBase<Viewable, ?> page = router.route(new FeedViewerRequest(blockId, file("b.jpg")));
        // The viewer reads the position and opens the list off the main thread, as ViewerPresenter does.
        assertEquals(1, (int) ThreadPools.uiFeedbackExecutor.submit(page::getTitleRes).get());

        List<ObservableViewableList<Viewable>> lists = new ArrayList<>();
        // loadItems gets 1 from its position supplier and is also subscribed on the executor; the
        // Subscription comes back through the future.
        Subscription subscription = ThreadPools.uiFeedbackExecutor.submit(() -> page.loadItems(() -> 1).subscribe(lists::add)).get();
        // Polls for up to 3000 rounds of 20 ms, idling the main looper each round, until a list
        // has been emitted and a request has been sent.
        for (int i = 0; i < 3000 && (lists.isEmpty() || requests.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Unsubscribing, then idling once more, lets queued main-thread work finish before the
        // assertions.
        subscription.unsubscribe();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(lists.isEmpty());
        // The last emitted list is checked, because the list may be emitted more than once.
        ObservableViewableList<Viewable> items = lists.get(lists.size() - 1);
        // The block counts three files: a trailing placeholder stands for the one not loaded yet,
        // and the next ones are asked for after the two loaded.
        assertEquals(3, items.size());
        assertTrue(items.isPlaceholder(2));
        assertEquals("/disk/feed/a.jpg", ((DiskMediaItem) items.get(0)).getDiskItem().getPath());
        assertEquals("/disk/feed/b.jpg", ((DiskMediaItem) items.get(1)).getDiskItem().getPath());
        // Offset 2 equals the number of files already loaded, so the fetch continues right after
        // b.jpg.
        FetchContentBlockMoreMetaCommandRequest more = (FetchContentBlockMoreMetaCommandRequest) requests.get(0);
        assertEquals(blockId, more.getBlockId());
        assertEquals(2, more.getOffset());
    }

    @Test
    public void requestOfItemWithoutDisplayNameIsRestoredFromParcel() {
        // The third constructor argument, null here, is what getTitle must return after the round
        // trip.
        FeedViewerRequest request = new FeedViewerRequest(7L, "image/jpeg", null, "/disk/feed/a.jpg", "etag-a", true);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // The position is rewound to 0 so that CREATOR reads from the start of the written data
        // instead of its end.
        parcel.setDataPosition(0);

        FeedViewerRequest restored = FeedViewerRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNull(restored.getTitle());
        assertEquals("/disk/feed/a.jpg", restored.getPath());
    }
}
