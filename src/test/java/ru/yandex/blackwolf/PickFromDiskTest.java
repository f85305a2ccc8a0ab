/*
 * Runs the GET_CONTENT pick flow end to end under Robolectric. A folder and a file go into the
 * test file store and the signed-in start runs. The pick screen then opens through
 * PinLockTest.open and is polled until its tile list has two rows. Clicking the file's row must
 * finish the screen with RESULT_OK and a content URI whose stream yields the written bytes.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.ui.GetContentFromDiskActivity;
import ru.yandex.blackwolf.upload.UploadJobTest;
import ru.yandex.blackwolf.widget.TileView;

/** "Pick a file from Disk" for another app: the account's files are listed, the picked one is downloaded and returned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PickFromDiskTest {

    /**
     * Polls up to 1200 rounds. Each round sleeps 50 ms of real time so background threads move on,
     * then advances the main looper by 100 ms. That gives about 60 s real and 120 s looper time.
     * On timeout it returns quietly, so an assertion follows each call.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void pickedFileIsDownloadedAndReturned() throws Exception {
        Files.createDirectories(StartTest.fileStore.disk().resolve("Documents"));
        Files.write(StartTest.fileStore.disk().resolve("notes.txt"), "note body".getBytes(StandardCharsets.UTF_8));
        SignedInStartTest.startSignedIn();

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        GetContentFromDiskActivity screen = PinLockTest.open(GetContentFromDiskActivity.class, pick);
        TileView[] list = new TileView[1];
        // The one-element array lets the lambda keep the TileView it found. The condition waits
        // for the view, its adapter and both rows (the Documents folder and notes.txt).
        waitFor(() -> (list[0] = SignedInStartTest.find(screen.getWindow().getDecorView())) != null
                && list[0].getListAdapter() != null && list[0].getListAdapter().getCount() == 2);
        ListAdapter rows = list[0].getListAdapter();
        assertEquals(2, rows.getCount());
        // Row 1 must be the file, which leaves the folder at row 0.
        assertEquals("notes.txt", String.valueOf(rows.getItem(1)));

        // performItemClick takes the row's view, position and id, all read from the same adapter.
        list[0].performItemClick(rows.getView(1, null, list[0]), 1, rows.getItemId(1));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertNotNull(result.getData());
        // Left open: closing a provider's stream needs a java.io module opening Robolectric lacks here.
        InputStream in = screen.getContentResolver().openInputStream(result.getData());
        assertEquals("note body", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
}
