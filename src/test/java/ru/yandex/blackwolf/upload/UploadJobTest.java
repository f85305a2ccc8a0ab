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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.ui.PutToDiskActivity;
import ru.yandex.blackwolf.ui.UploadActionPresenter;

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
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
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
    public void textSharedFromAnotherAppIsSavedAsATextFileNamedByItsSubject() throws Exception {
        SignedInStartTest.signIn();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
                .putExtra(Intent.EXTRA_SUBJECT, "greeting");

        ActivityController<PutToDiskActivity> screen = Robolectric.buildActivity(PutToDiskActivity.class, send).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.btn_upload).performClick();
        // The name dialog offers the subject.
        FilesScreenTest.confirm();

        FilesScreenTest.waitFor(() -> stored("greeting.txt") != null);
        assertEquals("hello", stored("greeting.txt"));
        assertTrue(screen.get().isFinishing());
        // Android then destroys the screen, which ends its action.
        screen.pause().stop().destroy();
    }

    @Test
    public void stopUploadFromTheFilesMenuDropsThePendingUpload() throws Exception {
        // The server takes its time with this upload, and then fails it.
        CountDownLatch answer = new CountDownLatch(1);
        StartTest.fileStore.webdav.createContext("/disk/slow.txt", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slow.txt");
        Files.write(file.toPath(), new byte[1]);
        MainActivity main = FilesScreenTest.filesTab();
        AppComponent app = ((DiskApplication) main.getApplication()).getMainComponent();
        app.getSyncServiceLauncher().onRequest(new QueueUploadsCommandRequest(Collections.singletonList(file.getPath()), "/disk"));
        FilesScreenTest.waitFor(() -> FilesScreenTest.rows(main).contains("slow.txt"));

        // The options menu shows "stop upload" once it is rebuilt with the upload count.
        FilesScreenTest.waitFor(() -> shadowOf(main).getOptionsMenu().findItem(R.id.stop_upload).isVisible());
        // Menu options ignore a press within 500 ms of the device's start (their repeat guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(main).clickMenuItem(R.id.stop_upload));
        FilesScreenTest.confirm();

        // The queue marks it done (state 3) without a server copy; the list drops it once the running upload ends, and
        // its failure leaves it stopped.
        FilesScreenTest.waitFor(() -> "3 null".equals(queueRow(app, file.getPath())));
        answer.countDown();
        FilesScreenTest.waitFor(() -> FilesScreenTest.rows(main).isEmpty());
        assertTrue(FilesScreenTest.rows(main).isEmpty());
        assertEquals("3 null", queueRow(app, file.getPath()));
        assertNull(stored("slow.txt"));
    }

    @Test
    public void serverErrorPausesTheUploadWithItsReason() throws Exception {
        MainActivity screen = FilesScreenTest.filesTab();
        AppComponent main = ((DiskApplication) screen.getApplication()).getMainComponent();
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
        // The Files tab's upload state names it as the upload at hand.
        UploadActionPresenter uploads = UploadStateManager.getInstance(screen).getPresenter();
        FilesScreenTest.waitFor(() -> uploads.getCurrentUpload() != null);
        assertEquals(file.getPath(), uploads.getCurrentUpload().getSrcName());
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
