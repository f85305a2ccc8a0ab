package ru.yandex.blackwolf.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.ui.PutToDiskActivity;

/** The upload job: a file queued for upload through the account's queue is PUT to the file store and marked done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class UploadJobTest {

    /** What the stand-in's Disk holds at the path, or null. */
    public static String stored(String path) {
        try {
            return new String(Files.readAllBytes(StartTest.fileStore.disk().resolve(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /** The server path the queue records for the uploaded file. */
    static String uploadedPath(AppComponent main) {
        try (Cursor cursor = main.getSqlExecutor().getReadableDb().rawQuery(
                "SELECT uploaded_path FROM DISK_QUEUE_EXT", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The state and the error reason of the file's queue row. */
    private static String queueRow(AppComponent main, String srcName) {
        try (Cursor cursor = main.getSqlExecutor().getReadableDb().rawQuery(
                "SELECT state, error_reason FROM DISK_QUEUE WHERE src_name = ?", new String[]{srcName})) {
            return cursor.moveToFirst() ? cursor.getInt(0) + " " + cursor.getString(1) : null;
        }
    }

    @Test
    public void queuedFileIsPutToTheServerAndMarkedUploaded() throws Exception {
        AppComponent main = SignedInStartTest.signIn();
        Files.createDirectory(StartTest.fileStore.disk().resolve("Documents"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));

        main.getSyncServiceLauncher().onRequest(new QueueUploadsCommandRequest(
                Collections.singletonList(file.getPath()), "/disk/Documents"));

        waitFor(() -> uploadedPath(main) != null);
        assertEquals("file body", stored("Documents/notes.txt"));
        assertEquals("/disk/Documents/notes.txt", uploadedPath(main));
    }

    @Test
    public void fileSharedFromAnotherAppIsSavedToDisk() throws Exception {
        AppComponent main = SignedInStartTest.signIn();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.txt");
        Files.write(file.toPath(), "shared body".getBytes(StandardCharsets.UTF_8));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        PutToDiskActivity activity = Robolectric.buildActivity(PutToDiskActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        waitFor(() -> stored("shared.txt") != null);
        assertEquals("shared body", stored("shared.txt"));
        // The import posts its end to the main thread, which closes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorPausesTheUploadWithItsReason() throws Exception {
        AppComponent main = SignedInStartTest.signIn();
        // The server fails this one upload.
        StartTest.fileStore.webdav.createContext("/disk/report.txt", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.txt");
        Files.write(file.toPath(), "report".getBytes(StandardCharsets.UTF_8));

        main.getSyncServiceLauncher().onRequest(new QueueUploadsCommandRequest(
                Collections.singletonList(file.getPath()), "/disk"));

        // Paused (state 2) with reason 0, a server failure: shown in the queue until the user retries.
        waitFor(() -> "2 0".equals(queueRow(main, file.getPath())));
        assertEquals("2 0", queueRow(main, file.getPath()));
        assertNull(stored("report.txt"));
    }

    @Test
    public void fileThatVanishedBeforeItsUploadIsPausedNotMarkedUploaded() throws Exception {
        AppComponent main = SignedInStartTest.signIn();
        String gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.txt").getPath();

        main.getSyncServiceLauncher().onRequest(new QueueUploadsCommandRequest(Collections.singletonList(gone), "/disk"));

        // Reason 3: the local file does not exist.
        waitFor(() -> "2 3".equals(queueRow(main, gone)));
        assertEquals("2 3", queueRow(main, gone));
        assertNull(stored("gone.txt"));
    }
}
