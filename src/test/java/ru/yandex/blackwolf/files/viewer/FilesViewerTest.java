/*
 * Builds a FilesViewer over a FilesProvider whose Room sync DAO shares a file-backed database with
 * DiskDatabase, inserts two images in one folder, and opens b.jpg through a ViewControllerRouter.
 * It checks that the routed page's current item is b.jpg before any loading. It then subscribes to
 * loadItems, polls the main looper until a list arrives, and expects both files in name order.
 */
package ru.yandex.blackwolf.files.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.SortOrder;
import ru.yandex.blackwolf.data.DatabaseModule;
import ru.yandex.blackwolf.data.EmptyCallback;
import ru.yandex.blackwolf.data.model.DiskMediaItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSubscriber;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.files.FilesProvider;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider;
import ru.yandex.blackwolf.injection.ViewerProviders;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.viewer.actions.ViewerActions;
import ru.yandex.blackwolf.viewer.data.ObservableViewableList;
import ru.yandex.blackwolf.viewer.data.Viewable;
import ru.yandex.blackwolf.viewer.data.ViewerPageBase;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory;
import ru.yandex.blackwolf.viewer.util.ViewControllerRouter;
import rx.Single;
import rx.Subscription;

/** Opening a file from the file list: the viewer's router gives the files page, which pages the file's folder from the file DB. */
@RunWith(RobolectricTestRunner.class)
public class FilesViewerTest {

    /**
     * Collects command requests from the viewer and the delete delegate; nothing is asserted on it
     * here.
     */
    private final List<CommandRequest> requests = new ArrayList<>();

    /**
     * Subscriptions are ignored, so the viewer gets no events.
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
     * Image file under /disk/photos whose ids and etags are built from the name.
     */
    private static ru.yandex.blackwolf.DiskFileItem file(String name) {
        return DiskItemFactory.create(name, name, "/disk/photos/" + name, "res-" + name, 9L, 1000L, false,
                "etag-" + name, "image/jpeg", false, false, null, 2000L, "image", "etag-" + name,
                FileItem.OfflineMark.NOT_MARKED, "mpfs-" + name, false, 0);
    }

    @Test
    public void openedFileIsShownAmongItsFolderItems() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // A named database file, shared by DiskDatabase and the Room database built below from the
        // same helper.
        SqlOpenHelper helper = new SqlOpenHelper(app, "disk.db", 1);
        DiskDatabase disk = new DiskDatabase(helper, null, new FileLockManager(), false, Collections.emptySet());
        FilesProvider files = new FilesProvider(DatabaseModule.provideSyncDao(DatabaseModule.provideRoomDiskDatabase(helper, app)));
        disk.insertItem(file("a.jpg"));
        disk.insertItem(file("b.jpg"));
        // Sorting ascending by name is what puts a.jpg before b.jpg in the loaded list.
        FilesViewer viewer = new FilesViewer(new SortManager(SortOrder.ASC_BY_NAME, null, new PhotostreamDirDisabledToggle(true)),
                new UserSettings(null, "user", null, null), files, events, new EmptyCallback(), requests::add,
                new ViewerActions(), new ViewerOptionsProvider(), new FileDeleteProcessorDelegate(events, requests::add, (permission, result) -> result.onGranted()),
                new ViewerPresenterFactory(viewable -> Single.just(null), AnalyticsAgent.NO_OP));
        ViewControllerRouter router = new ViewControllerRouter(Collections.singletonMap(FilesViewerRequest.class,
                ViewerProviders.provideFilesViewerProvider(() -> viewer)));

        // The request carries the file's display name, path and media type; the first argument is
        // null.
        ViewerPageBase<Viewable, ?> page = router.route(
                new FilesViewerRequest(null, "image/jpeg", "b.jpg", "/disk/photos/b.jpg", "image", false));
        // The current item is already available right after routing, before loadItems has run.
        assertEquals("/disk/photos/b.jpg", ((DiskMediaItem) page.getCurrentItem()).getDiskItem().getPath());

        List<ObservableViewableList<Viewable>> lists = new ArrayList<>();
        // Unlike in the feed viewer test, loadItems is called on the test thread, with 0 as its
        // position supplier.
        Subscription subscription = page.loadItems(() -> 0).subscribe(lists::add);
        // Polls for up to 3000 rounds of 20 ms, idling the main looper each round, until the first
        // list arrives.
        for (int i = 0; i < 3000 && lists.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Unsubscribes, then idles once more so queued main-thread work runs before the checks.
        subscription.unsubscribe();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(lists.isEmpty());
        // The last emitted list is checked, since loading may emit more than once.
        ObservableViewableList<Viewable> items = lists.get(lists.size() - 1);
        assertEquals(2, items.size());
        assertEquals("/disk/photos/a.jpg", ((DiskMediaItem) items.get(0)).getDiskItem().getPath());
        assertEquals("/disk/photos/b.jpg", ((DiskMediaItem) items.get(1)).getDiskItem().getPath());
    }
}
