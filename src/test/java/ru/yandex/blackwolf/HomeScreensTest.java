/*
 * Walks a signed-in session through screens reached from home under Robolectric: the trash, the
 * settings' photo cache size, two home banners and search. Each test drives its screen with
 * clicks, menus or permission results, then checks the effect on the file store, the stored user
 * settings or the activity that was started. Most of the work ends on other threads, so tests poll
 * with waitFor and then repeat the condition as an assertion, which reports a timeout. Setup comes
 * from SignedInStartTest and StartTest, and MediaStoreWithAScreenshot rewrites a media provider's
 * rows so the device appears to have a Screenshots album.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;


import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadBannerFragment;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragment;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.gallery.GalleryPhotosTest;
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.trash.TrashPartition;
import ru.yandex.blackwolf.ui.SearchActivity;
import ru.yandex.blackwolf.widget.TileView;

/** Screens a signed-in user reaches from the home screen, each doing its job through the program's own wiring. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class HomeScreensTest {

    /**
     * Polls up to 1200 times, sleeping 50 ms of real time and idling 100 ms of looper time each
     * round, so at most about a minute of wall time passes. It returns quietly on timeout, which
     * is why callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void trashListsItsItemsAndEmptiesThem() throws Exception {
        // The trash folder is a sibling of the disk folder in the file store; two one-byte files
        // give the two rows expected below.
        Path trash = StartTest.fileStore.disk().resolveSibling("trash");
        Files.write(trash.resolve("a.jpg"), new byte[1]);
        Files.write(trash.resolve("b.txt"), new byte[1]);
        MainActivity main = SignedInStartTest.startSignedIn();

        // The profile screen's "trash" entry opens partition 5 through the same router.
        main.router.openPartition(5);
        // A one-element array lets the lambda keep the list it found for use after the wait.
        TileView[] list = new TileView[1];
        waitFor(() -> (list[0] = SignedInStartTest.find(main.getWindow().getDecorView())) != null
                && list[0].getListAdapter() != null && list[0].getListAdapter().getCount() == 2);
        // The prompt being a TrashPartition confirms that the router opened the trash and not
        // another partition.
        assertTrue(main.showPrompt() instanceof TrashPartition);
        ListAdapter rows = list[0].getListAdapter();
        assertEquals(2, rows.getCount());

        // "Empty trash", then OK in the confirmation: the server's trash is emptied, and the list with it. The button is bound
        // with the options menu, which a frame builds once the list is known to be non-empty.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View clear = main.findViewById(R.id.btn_trash_clear);
        assertNotNull(clear);
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is the latest dialog shown, and its positive button confirms the
        // emptying.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list[0].getListAdapter().getCount() == 0);
        assertEquals(0, list[0].getListAdapter().getCount());
        // Checks the file store as well as the list: the trash folder itself must now hold no
        // files.
        assertEquals(0, trash.toFile().list().length);
    }

    @Test
    public void settingsBitmapCacheSizeChoiceIsStored() throws Exception {
        SignedInStartTest.startSignedIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserSettings stored = DiskApplication.getApplication(settings).getUserComponent().settingsManager();
        // Picks whichever of 100 MiB and 300 MiB is not in force, so the stored value must change;
        // for example, a stored 100 MiB gives 300 * 1024 * 1024 = 314572800. The size also serves
        // as the menu item id below.
        int size = stored.getBitmapCacheSize() == 100 * 1024 * 1024 ? 300 * 1024 * 1024 : 100 * 1024 * 1024;

        // The "all photos cache" row's context menu (long press): pick another size.
        ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(Context.class).newInstance(settings);
        // The internal ContextMenuBuilder is made by reflection, and createContextMenu fills it
        // just as a long press on the cache row would.
        settings.findViewById(R.id.settings_bitmap_cache).createContextMenu(menu);
        // True means an item with that id was found and invoked.
        assertTrue(menu.performIdentifierAction(size, 0));

        // The choice goes to the account's command queue, whose handler stores it.
        waitFor(() -> stored.getBitmapCacheSize() == size);
        assertEquals(size, stored.getBitmapCacheSize());
    }

    @Test
    public void settingsBitmapCacheSizeAlreadyChosenLeavesTheCacheAsItIs() throws Exception {
        SignedInStartTest.startSignedIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DiskApplication app = DiskApplication.getApplication(settings);
        UserSettings stored = app.getUserComponent().settingsManager();
        int chosen = stored.getBitmapCacheSize();
        int other = chosen == 100 * 1024 * 1024 ? 300 * 1024 * 1024 : 100 * 1024 * 1024;
        // Each change of the cache's size is announced (the settings screen reloads its figures on it).
        List<Events.Deleted> changes = new ArrayList<>();
        // Collects every Events.Deleted posted on the import storage's event bus, so the number of
        // announced changes can be counted.
        app.getMainComponent().getImportStorage().register(new Subscriber2() {
            @Subscribe
            public void on(Events.Deleted event) {
                changes.add(event);
            }
        });

        // The size in force, then another one: only the second changes the cache.
        ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(Context.class).newInstance(settings);
        settings.findViewById(R.id.settings_bitmap_cache).createContextMenu(menu);
        // Choosing the size already in force must post nothing; choosing the other size must post
        // exactly one event.
        assertTrue(menu.performIdentifierAction(chosen, 0));
        assertTrue(menu.performIdentifierAction(other, 0));
        waitFor(() -> stored.getBitmapCacheSize() == other && !changes.isEmpty());
        // The extra real sleep and idle give a possible second event time to arrive, so the count
        // of 1 is not read too early.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other, stored.getBitmapCacheSize());
        assertEquals(1, changes.size());
    }

    @Test
    public void unlimitedUploadBannersButtonTurnsAutouploadOn() throws Exception {
        // Signs in without opening home, so the home screen is launched only after the promo
        // settings have been received.
        SignedInStartTest.signIn();
        AutoUploadSettings autoupload = ((DiskApplication) RuntimeEnvironment.getApplication()).getUserComponent().settingsManager()
                .getPromoSettings();
        // The home screen offers the banner once it knows the user's autoupload state from the server.
        waitFor(autoupload::isPhotoSettingsReceived);
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        Fragment controller = main.getSupportFragmentManager().findFragmentById(R.id.banner);
        waitFor(() -> controller.getChildFragmentManager().findFragmentById(R.id.promo_controller_container) instanceof PhotounlimBannerFragment);
        assertTrue(controller.getChildFragmentManager().findFragmentById(R.id.promo_controller_container) instanceof PhotounlimBannerFragment);

        // The button asks for the storage permission, and the user grants it.
        main.findViewById(ViewIds.Id.bannerActionButton).performClick();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // The new int array is all zeros, which is PERMISSION_GRANTED for each requested
        // permission, so this reports the grant as the system would.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        waitFor(autoupload::isAnyUploadEnabled);
        assertTrue(autoupload.isAnyUploadEnabled());
    }

    /** The media store with one photo in the Screenshots album. */
    public static class MediaStoreWithAScreenshot extends GalleryPhotosTest.MediaStoreWithOnePhoto {
        /**
         * Copies every row of the parent provider's result into a MatrixCursor. Each
         * bucket_display_name becomes Screenshots, integer columns are read as longs and all other
         * columns as strings.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor given = super.query(uri, projection, selection, args, sortOrder);
            MatrixCursor cursor = new MatrixCursor(given.getColumnNames());
            while (given.moveToNext()) {
                Object[] row = new Object[given.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = given.getColumnName(i).equals("bucket_display_name") ? "Screenshots"
                            : given.getType(i) == Cursor.FIELD_TYPE_INTEGER ? given.getLong(i) : given.getString(i);
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Test
    public void screenshotsBannersButtonOpensSettingsAndTheBannerGoes() throws Exception {
        // The media provider is replaced and the storage permissions granted before sign-in, so
        // the album check can read the Screenshots row.
        Robolectric.setupContentProvider(MediaStoreWithAScreenshot.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Photo autoupload is on, and the device has a Screenshots album: the banner offers to choose the albums.
        SignedInStartTest.signIn().getSyncServiceLauncher().onRequest(new SetAutouploadModeCommandRequest(2, true, -1));
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        Fragment controller = main.getSupportFragmentManager().findFragmentById(R.id.banner);
        waitFor(() -> controller.getChildFragmentManager().findFragmentById(R.id.promo_controller_container)
                instanceof SelectiveAutouploadBannerFragment);

        main.findViewById(ViewIds.Id.bannerActionButton).performClick();

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Pressing the button removes the banner from its container and starts the settings
        // screen.
        assertNull(controller.getChildFragmentManager().findFragmentById(R.id.promo_controller_container));
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchScreenOpensOnItsResultList() {
        MainActivity main = SignedInStartTest.startSignedIn();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, SearchActivity.Launcher.createIntent(main, false))
                .setup().get();
        // After 100 ms of looper time, checks only that the result list and the server suggestions
        // view were inflated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(search.findViewById(R.id.swipe_container));
        assertNotNull(search.findViewById(R.id.server_search_suggest));
    }
}
