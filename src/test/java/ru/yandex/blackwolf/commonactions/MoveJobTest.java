/*
 * Checks that moving a folder sends a single server move for the folder itself, and then updates
 * the local index and the file cache so that the folder's child follows it. The test builds a real
 * DiskDatabase and download queue over Robolectric SQLite, a Storage whose cache root is a
 * temporary folder, and an upload queue. It passes them all to MoveCommand with an immediate
 * scheduler, so the whole move finishes inside execute. The remote stub records each moveFile call
 * in serverMoves, and the assertions read that list afterwards.
 */
package ru.yandex.blackwolf.commonactions;

import static org.junit.Assert.assertEquals;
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

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueDao;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import com.yandex.disk.rest.json.Link;
import ru.yandex.blackwolf.remote.RemoteItemFilter;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.SortOrder;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.UploadRequest;
import ru.yandex.util.FilePath;
import rx.schedulers.Schedulers;

/** The move job: a folder moved on the server moves, with its files, in the device's index and cache. */
@RunWith(RobolectricTestRunner.class)
public class MoveJobTest {

    /**
     * JUnit creates a fresh temporary folder before each test and deletes it afterwards, so the
     * cache files made here do not carry over between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry is the pair {source, target directory} that the command passed to the server; the
     * test reads entry 0 to confirm that the folder itself was the moved path.
     */
    private final List<FilePath[]> serverMoves = new ArrayList<>();

    /**
     * Server stub whose superclass gets null collaborators; the two overrides below answer without
     * using them.
     */
    private final RemoteRepo remote = new RemoteRepo(null, null, null, null) {
        // Does nothing and never calls the filter back, so the index keeps only the rows the test
        // inserted.
        @Override
        public void listResources(String path, int limit, SortOrder sort, RemoteItemFilter callback) {
        }

        @Override
        public Link moveFile(FilePath from, FilePath toDir) {
            // Records the call in place of contacting a server.
            serverMoves.add(new FilePath[] {from, toDir});
            // Returns no link for the moved resource.
            return null;
        }
    };

    /**
     * Builds an index row in which only the path and the directory flag vary; the name is the last
     * path segment, so "/disk/dir/a.txt" gives "a.txt".
     */
    private static DiskFileItem item(String path, boolean isDir) {
        String name = new FilePath(path).getName();
        return DiskItemFactory.create(name, name, path, null, 1L, 1000L, isDir, "etag", null, false, false, null,
                0L, null, null, FileItem.OfflineMark.NOT_MARKED, null, false, 0);
    }

    @Test
    public void movedFolderTakesItsFilesAlong() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Cache root for Storage: a cached copy lives at this folder plus the server path without
        // its leading slash, as the file created below shows.
        File cacheDir = tmp.newFolder("cache");
        // The index and the upload queue are both built on this one helper, so they share the same
        // database file.
        SqlOpenHelper helper = new SqlOpenHelper(app, "disk.db", 1);
        DiskDatabase disk = new DiskDatabase(helper, null, new FileLockManager(), false, Collections.emptySet());
        DownloadQueueManager queue = new DownloadQueueManager(new DownloadQueueDao(new SqlOpenHelper(app, "queue.db", 2)));
        // Storage is subclassed only to point getCurrentDir at the temporary folder; most of its
        // other collaborators are null.
        Storage storage = new Storage(app, disk, queue, null, null, null, null, null, null,
                new DeveloperSettings(PreferenceManager.getDefaultSharedPreferences(app)), AnalyticsAgent.NO_OP) {
            @Override
            public File getCurrentDir() {
                return cacheDir;
            }
        };
        Credentials2 account = new Credentials2("user", 1L, "User");
        // The upload queue gets a single request handler under key 0, built on the same helper and
        // account.
        UploadQueue uploads = new UploadQueue(helper, null, Collections.singletonMap(0, new UploadRequest(helper, account, app)),
                account, null);
        // Kept in a variable because this exact object is the item handed to the move request
        // below.
        DiskFileItem folder = item("/disk/dir", true);
        disk.insertItem(folder);
        disk.insertItem(item("/disk/dir/a.txt", false));
        // The target folder already exists in the index, so the moved folder is expected under it
        // as /disk/target/dir.
        disk.insertItem(item("/disk/target", true));
        File cached = new File(cacheDir, "disk/dir/a.txt");
        // mkdirs returns false if the directories already exist, so this also confirms that the
        // temporary cache started empty.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        // Schedulers.immediate runs the command's scheduled work on the calling thread, so every
        // assertion below sees the finished move; the event and request sinks are empty lambdas.
        new MoveCommand(storage, disk, queue, uploads, event -> { }, remote, request -> { }, Schedulers.immediate())
                .execute(new MoveCommandRequest(Collections.singletonList(folder), "/disk/target", false, null));

        // The server received the folder's own path as the move source.
        assertEquals(new FilePath("/disk/dir"), serverMoves.get(0)[0]);
        // The folder and its child are now indexed under the target, and the child's old row is
        // gone.
        assertNotNull(disk.findItem(new FilePath("/disk/target/dir")));
        assertNotNull(disk.findItem(new FilePath("/disk/target/dir/a.txt")));
        assertNull(disk.findItem(new FilePath("/disk/dir/a.txt")));
        // The cached file was moved to match the new server path.
        assertTrue(new File(cacheDir, "disk/target/dir/a.txt").exists());
    }
}
