/*
 * Robolectric tests of FileManagerActivity2 opened with start mode 100, the way the Files screen's
 * "add from device" action opens it. Each test marks external storage as mounted, grants the
 * storage permissions, writes files into the storage root, signs in, opens the screen through
 * PinLockTest.open and polls until the list fills. One test ticks a file and checks that the
 * activity's result carries its path in EXTRA_SELECTED_FILES. The other opens the search from the
 * options menu, types a query and checks that the list narrows to the matching file.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** The device file manager in upload mode: lists the device's files and returns the ones the user ticks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class FileManagerPickTest {

    @Test
    public void tickedDeviceFileIsReturnedForUpload() throws Exception {
        // The storage state and both permissions are set before the activity opens, so they are in
        // place when it first lists the storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // The DCIM folder gives a second row; with the photo the list reaches the two rows the
        // wait below expects.
        new File(root, "DCIM").mkdirs();
        File photo = new File(root, "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        SignedInStartTest.startSignedIn();
        // As the files screen's "add from device" action opens it.
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity2.class).putExtra("EXTRA_START_MODE", 100);
        FileManagerActivity2 screen = PinLockTest.open(FileManagerActivity2.class, upload);
        ListView list = screen.findViewById(R.id.file_list);
        // Up to 1200 passes of a 50 ms real sleep and 100 ms of main-looper time, ending once both
        // rows are listed.
        for (int i = 0; i < 1200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());

        // Folders first; a tap ticks the file, then "upload" returns it.
        list.performItemClick(rows.getView(1, null, list), 1, rows.getItemId(1));
        screen.findViewById(R.id.btn_upload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Robolectric's shadow records the result the screen set, which is read without a caller
        // activity.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result holds a single entry: the photo's absolute path on the emulated storage.
        assertEquals(Collections.singletonList(photo.getPath()),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("EXTRA_SELECTED_FILES"));
    }

    @Test
    public void menuSearchFiltersTheFolderByName() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // Two files and no folder, so the first wait ends once both are listed.
        Files.write(new File(root, "photo.jpg").toPath(), new byte[]{1});
        Files.write(new File(root, "notes.txt").toPath(), new byte[]{1});

        SignedInStartTest.startSignedIn();
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity2.class).putExtra("EXTRA_START_MODE", 100);
        FileManagerActivity2 screen = PinLockTest.open(FileManagerActivity2.class, upload);
        ListView list = screen.findViewById(R.id.file_list);
        for (int i = 0; i < 1200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // The menu's search opens the query line; the list keeps the names that match.
        shadowOf(screen).clickMenuItem(R.id.search_in_disk);
        // 300 ms of looper time lets the query line appear before text is typed into it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) screen.findViewById(R.id.search_edit_text)).setText("photo");
        // The filter may apply after the text change, so the loop polls until a single row is
        // left.
        for (int i = 0; i < 1200 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, list.getAdapter().getCount());
        // The remaining row's item is a LocalFileItem; its path must be that of photo.jpg.
        assertEquals(new File(root, "photo.jpg").getPath(), ((LocalFileItem) list.getAdapter().getItem(0)).getPath());
    }
}
