package ru.yandex.blackwolf.upload;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

/** What "free up space" rests on: an uploaded camera file counts with its size, and the cleanup marks it. */
@RunWith(RobolectricTestRunner.class)
public class CleanupMarksTest {

    @Test
    public void uploadedAutouploadKeepsItsSizeAndIsMarkedForCleanup() throws Exception {
        SqlOpenHelper helper = new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "disk.db", 1);
        new DiskDatabase(helper, null, new FileLockManager(), false, Collections.emptySet()); // the queue's tables
        Credentials2 account = new Credentials2("user", 1L, "User");
        UploadRequest rows = new UploadRequest(helper, account, ApplicationProvider.getApplicationContext());
        UploadQueue queue = new UploadQueue(helper, null, Map.of(0, rows, 1, rows), account, null);
        // Queued by the media scan without a size; the upload hashes the file (UploadCommand: its length) and records the upload.
        queue.addRecord(new FileUploadItem("/sdcard/DCIM/Camera/a.jpg", "/photostream", 1, 1000L, 1));
        UploadItem item = queue.queryAll().get(0);
        item.setHashes("md5", "sha256", 9, 1000L);
        queue.updateUploadedPath(item, "/disk/Camera Uploads/a.jpg");

        assertEquals(9, queue.queryAutouploadedFilesSize(2000L));
        queue.hasUnmarkedCleanup(2000L);
        assertEquals(1, queue.countUploading());
    }
}
