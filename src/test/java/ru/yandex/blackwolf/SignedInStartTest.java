package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;

import ru.yandex.blackwolf.feed.FeedPartition;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.notes.NotesPartition;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.ui.FilesPartition;
import ru.yandex.blackwolf.widget.TileView;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class SignedInStartTest {

    /** The sync-status listener the sync settings register: Robolectric has no content service for it. */
    @Implements(ContentResolver.class)
    public static class SyncStatusShadow extends ShadowContentResolver {
        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            return callback;
        }

        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }
    }

    static MainActivity startSignedIn() {
        // Signed in: the row CredentialsManager.storeLogin writes into the credentials table it reads.
        ContentValues row = new ContentValues();
        row.put("USER", "user");
        row.put("UID", "42");
        row.put("TOKEN", "token");
        row.put("IS_LOGGED", 0);
        DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();
        app.getMainComponent().getContentOperations2().insert("creds", row);

        // Frames only on demand: the feed's loading animation runs until its blocks arrive.
        ShadowChoreographer.setPaused(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void signedInLauncherOpensHomeOnItsFirstTab() {
        MainActivity main = startSignedIn();

        // No hand-over to the login screen: the home screen stays, on its first tab (the feed).
        assertFalse(main.isFinishing());
        assertEquals(R.id.feed, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(main.showPrompt() instanceof FeedPartition);
        View list = main.findViewById(R.id.swipe_container);
        assertNotNull(list);
        assertTrue(list.isShown());
    }

    @Test
    public void filesTabListsTheRootFolderFromTheFileDatabase() throws InterruptedException {
        MainActivity main = startSignedIn();
        DiskDatabase disk = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getDiskDatabase();
        disk.insertItem(item("Documents", true));
        disk.insertItem(item("notes.txt", false));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.files);
        // The listing is loaded off the main thread.
        ListAdapter rows = null;
        for (int i = 0; i < 50 && (rows == null || rows.getCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            TileView tiles = find(main.getWindow().getDecorView());
            rows = tiles == null ? null : tiles.getListAdapter();
        }

        assertTrue(main.showPrompt() instanceof FilesPartition);
        assertNotNull(rows);
        assertEquals(2, rows.getCount());
        assertEquals("Documents", String.valueOf(rows.getItem(0)));
        assertEquals("notes.txt", String.valueOf(rows.getItem(1)));
    }

    @Test
    public void eachBottomTabOpensItsPartition() {
        MainActivity main = startSignedIn();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        int[] tabs = {R.id.files, R.id.gallery, R.id.notes, R.id.albums, R.id.feed};
        Class<?>[] partitions = {FilesPartition.class, GalleryPartition.class, NotesPartition.class, AlbumsPartition.class,
                FeedPartition.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertEquals(tabs[i], bar.getSelectedItemId());
            assertEquals(partitions[i], main.showPrompt().getClass());
            assertTrue(main.showPrompt().isVisible());
        }
    }

    static DiskFileItem item(String name, boolean isDir) {
        return DiskItemFactory.create(name, name, "/disk/" + name, null, 1L, 1000L, isDir, "etag", null, false, false, null,
                0L, null, null, FileItem.OfflineMark.NOT_MARKED, null, false, 0);
    }

    static TileView find(View view) {
        if (view instanceof TileView && view.isShown()) return (TileView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TileView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
