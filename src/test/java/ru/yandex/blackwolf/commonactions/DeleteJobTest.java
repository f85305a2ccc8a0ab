/*
 * Builds a DiskDatabase, pending-operations source, download queue and Storage over Robolectric
 * SQLite and a temporary folder. It inserts one file item and creates a cached copy at the
 * matching path, then runs DeleteCommand. One pending operation of type delete_resource_payload
 * must result, plus two requests in order: a sync of pending operations, then a local delete. The
 * item stays in the database until DeleteFileLocallyCommandHandler handles that second request,
 * which removes both the cached file and the row. Events and requests go into plain lists through
 * method references.
 */
package ru.yandex.blackwolf.commonactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueDao;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommandRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.pendingoperations.ProviderSource;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.util.FilePath;

/** The delete job: a deleted file becomes a pending server operation and leaves the device's cache and index. */
@RunWith(RobolectricTestRunner.class)
public class DeleteJobTest {

    /**
     * TemporaryFolder creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object> events = new ArrayList<>();
    private final List<CommandRequest> requests = new ArrayList<>();

    @Test
    public void deletedFileIsQueuedForTheServerAndRemovedLocally() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        File cacheDir = tmp.newFolder("cache");
        // disk.db version 1 backs DiskDatabase, ProviderSource and, further down, UploadQueue. The
        // download queue has its own queue.db version 2.
        SqlOpenHelper helper = new SqlOpenHelper(app, "disk.db", 1);
        DiskDatabase disk = new DiskDatabase(helper, null, new FileLockManager(), false, Collections.emptySet());
        ProviderSource operations = new ProviderSource(helper);
        DownloadQueueManager queue = new DownloadQueueManager(new DownloadQueueDao(new SqlOpenHelper(app, "queue.db", 2)));
        // The current directory is pinned to cacheDir, so the item's /disk/a.txt resolves to
        // cacheDir/disk/a.txt, the file created below.
        Storage storage = new Storage(app, disk, queue, null, null, null, null, null, null,
                new DeveloperSettings(PreferenceManager.getDefaultSharedPreferences(app)), AnalyticsAgent.NO_OP) {
            @Override
            public File getCurrentDir() {
                return cacheDir;
            }
        };
        DiskFileItem item = DiskItemFactory.create("a.txt", "a.txt", "/disk/a.txt", "res-1", 9L, 1000L, false,
                "etag", "text/plain", false, false, null, 2000L, "document", "etag",
                FileItem.OfflineMark.NOT_MARKED, "mpfs-1", false, 0);
        disk.insertItem(item);
        File cached = new File(cacheDir, "disk/a.txt");
        // Both calls must return true. They do in a fresh temporary folder, where neither the
        // directory nor the file exists yet.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        new DeleteCommand(events::add, requests::add, operations).execute(new DeleteCommandRequest(Collections.singletonList(item)));
        assertEquals(1, operations.getAll().size());
        assertEquals("delete_resource_payload", operations.getAll().get(0).getType());
        // The sync request must come first. The next line's cast assumes the local delete request
        // is second and throws if the order changes.
        assertTrue(requests.get(0) instanceof SyncPendingOperationsCommandRequest);

        DeleteFileLocallyCommandRequest local = (DeleteFileLocallyCommandRequest) requests.get(1);
        // After DeleteCommand the row is still present, so removing it is left to the local
        // handler.
        assertNotNull(disk.findItem(new FilePath("/disk/a.txt")));
        UploadQueue uploads = new UploadQueue(helper, null, Collections.emptyMap(), null, null);
        // The handler gets the same database, download queue and storage, so its effects can be
        // seen through the objects built above.
        new DeleteFileLocallyCommandHandler(requests::add, events::add, disk, queue, storage, uploads).execute(local);
        assertFalse(cached.exists());
        // The handler removed both the cached file and the database row for the path.
        assertNull(disk.findItem(new FilePath("/disk/a.txt")));
    }
}
