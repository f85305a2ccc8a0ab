/*
 * Drives the two folder pickers under Robolectric against the test file store: folders are created
 * in the store, a signed-in session opens a picker, and the assertions read either the activity's
 * result or what the store now holds. The list helper waits for the folder list to load, and pick
 * presses the confirm button and then lets the click guard reopen. Each test therefore calls list
 * before it picks or uses a menu item. Two tests check the folder that is returned, and two check
 * that a new folder is made in the store.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import ru.yandex.blackwolf.widget.TileView;

/** The folder pickers of copy/move and of the settings' default folder: window bar, folder list, the folder returned, a new folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class FolderPickerTest {

    /**
     * Polls up to 600 times, each time sleeping 100 ms of real time and advancing the main looper
     * by 100 ms. It stops once a TileView is found, its adapter holds at least rows items and,
     * when rows > 0, the child at rows - 1 exists; for example, rows 2 waits for child 1. With
     * rows 0 it waits only for an adapter. On timeout it asserts only that a list was found, so
     * callers check the rows themselves.
     */
    private static TileView list(Activity screen, int rows) throws InterruptedException {
        TileView list = null;
        for (int i = 0; i < 600 && (list == null || list.getListAdapter() == null || list.getListAdapter().getCount() < rows
                || rows > 0 && list.getChildAt(rows - 1) == null); i++) {
            // The real sleep gives work on other threads time to post to the main looper, and the
            // idle then runs what was posted.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The list is looked up again each round because it may not exist yet when the screen
            // first opens.
            list = SignedInStartTest.find(screen.getWindow().getDecorView());
        }
        assertNotNull(list);
        return list;
    }

    /**
     * Presses the confirm button (btn_upload) and then idles long enough for the next click to be
     * accepted.
     */
    private static void pick(Activity screen) {
        screen.findViewById(R.id.btn_upload).performClick();
        // ButterKnife's click guard opens again a frame later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void copyPickerReturnsTheOpenedFolder() throws Exception {
        // Photos is created before Music, yet the list is expected to show Music first, so the
        // assertions below also check the sort order.
        Files.createDirectories(StartTest.fileStore.disk().resolve("Photos"));
        Files.createDirectories(StartTest.fileStore.disk().resolve("Music"));
        SignedInStartTest.startSignedIn();
        // As the copy action starts it for /disk/Documents/notes.txt.
        Intent intent = SelectDestinationDirectoryActivity.createIntent(RuntimeEnvironment.getApplication(),
                Uri.parse("content://disk/disk/Documents"), new ArrayList<>(Collections.singletonList("/disk/Documents/notes.txt")),
                R.string.copy_here, R.string.disk_create_folder_prompt_for_copying, "GROUP_COPY", true);
        SelectDestinationDirectoryActivity screen = PinLockTest.open(SelectDestinationDirectoryActivity.class, intent);
        // The layout has no toolbar: the title and up button are on the window's action bar.
        assertTrue(screen.getSupportActionBar().isShowing());

        TileView list = list(screen, 2);
        ListAdapter rows = list.getListAdapter();
        assertEquals("Music", String.valueOf(rows.getItem(0)));
        assertEquals("Photos", String.valueOf(rows.getItem(1)));
        // Opens Photos (row 1). The 300 ms idle lets the picker move into it, so the confirm
        // returns /disk/Photos and not the folder it started in.
        list.performItemClick(list.getChildAt(1), 1, rows.getItemId(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pick(screen);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("/disk/Photos", shadowOf(screen).getResultIntent().getStringExtra("SELECTED_FOLDER"));
    }

    @Test
    public void defaultFolderPickerReturnsTheRoot() throws InterruptedException {
        SignedInStartTest.startSignedIn();
        // As the settings' default-folder row starts it.
        SelectDirectoryActivity screen = PinLockTest.open(SelectDirectoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDirectoryActivity.class));
        assertTrue(screen.getSupportActionBar().isShowing());
        // Waits only for an adapter, since the root may have no folders here; the confirm then
        // returns the root itself.
        list(screen, 0);

        pick(screen);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("/disk", shadowOf(screen).getResultIntent().getStringExtra("SELECTED_FOLDER"));
    }

    @Test
    public void defaultFolderPickersNewFolderIsMadeOnTheServer() throws Exception {
        SignedInStartTest.startSignedIn();
        SelectDirectoryActivity screen = PinLockTest.open(SelectDirectoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDirectoryActivity.class));
        list(screen, 0);
        // The options take a tap half a second after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The make-folder item opens a name prompt, which the FilesScreenTest helpers fill in and
        // confirm.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.make_folder));
        FilesScreenTest.type("New");
        FilesScreenTest.confirm();

        // The folder is made asynchronously, so waitFor polls for it; the assertion after it
        // reports the failure if time runs out.
        FilesScreenTest.waitFor(() -> Files.isDirectory(StartTest.fileStore.disk().resolve("New")));
        assertTrue(Files.isDirectory(StartTest.fileStore.disk().resolve("New")));
    }

    @Test
    public void copyPickersNewFolderTakesTheCopy() throws Exception {
        MainActivity main = FilesScreenTest.filesTab("a.txt");
        // The copy is started from the files tab on a.txt, and the picker intent the main screen
        // started for a result is opened by hand.
        FilesScreenTest.pick(main, "a.txt", R.id.copy_action);
        FilesScreenTest.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectDestinationDirectoryActivity screen = PinLockTest.open(SelectDestinationDirectoryActivity.class, picker);
        list(screen, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The picker hands the new folder back to the copy, which makes it and copies into it.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.make_folder));
        FilesScreenTest.type("New");
        FilesScreenTest.confirm();
        FilesScreenTest.waitFor(screen::isFinishing);
        // Robolectric does not deliver the picker's result on its own, so it is handed back to the
        // main screen with the same intent, and the copy continues from there.
        shadowOf(main).receiveResult(picker, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        FilesScreenTest.waitFor(() -> Files.exists(StartTest.fileStore.disk().resolve("New/a.txt")));
        assertTrue(Files.exists(StartTest.fileStore.disk().resolve("New/a.txt")));
    }
}
