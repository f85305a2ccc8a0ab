/*
 * Runs one offline-folder sync against real SQLite databases for the disk items, the download
 * queue and the server index, with network and storage side effects stubbed out. The setup is the
 * folder /disk/Off, marked offline, and a stored server index that lists one file, a.txt, inside
 * it. One test also adds an older local copy of that file. After syncOfflineDirs, the file must
 * carry the in-offline-directory mark and be queued for download. Both tests share
 * syncOfflineFolder and differ only in whether the older copy exists.
 */
package ru.yandex.blackwolf.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.app.ServiceLocator;
import ru.yandex.blackwolf.client.IndexListener;
import ru.yandex.blackwolf.download.DownloadQueueDao;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.UnmarkedStorageSyncHandler;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemRow;
import ru.yandex.blackwolf.provider.ReplicationTrigger;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.util.FilePath;

@RunWith(RobolectricTestRunner.class)
public class OfflineFoldersSyncTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every service lookup returns the credentials manager, cast to the requested class, so asking
     * for any other service class throws ClassCastException.
     */
    static class SignedInApp extends Application implements ServiceLocator {
        final CredentialsManager credentials = new CredentialsManager(null, null, null, null, null, null, null) {
            @Override
            public Credentials2 getActiveCredentials() {
                // A fixed signed-in account with uid 1, so code that needs credentials sees a user
                // without a real sign-in.
                return new Credentials2("user", 1L, "User");
            }
        };

        @Override
        public <T> T getService(Class<T> serviceClass) {
            return serviceClass.cast(credentials);
        }
    }

    @Test
    public void indexedFilesOfOfflineFolderComeInMarkedAndQueued() throws Exception {
        syncOfflineFolder(false);
    }

    @Test
    public void fileChangedOnServerIsQueuedAgain() throws Exception {
        syncOfflineFolder(true);
    }

    private void syncOfflineFolder(boolean storedBefore) throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Only getApplicationContext is redirected, to SignedInApp, so service lookups through it
        // find the credentials; every other call reaches the Robolectric application.
        Context context = new ContextWrapper(app) {
            final SignedInApp locator = new SignedInApp();

            @Override
            public Context getApplicationContext() {
                return locator;
            }
        };
        File cache = tmp.newFolder("cache");
        // The download queue keeps its own database file, so queue.hasPath at the end reads what
        // the sync wrote.
        DownloadQueueManager queue = new DownloadQueueManager(new DownloadQueueDao(new SqlOpenHelper(app, "queue.db", 2)));
        DiskDatabase disk = new DiskDatabase(new SqlOpenHelper(app, "disk.db", 1),
                new ReplicationTrigger(null) {
                    @Override
                    public void replicate(FilePath filePath) {
                    }
                }, new FileLockManager(), false, Collections.emptySet());
        // The current directory and cache path point at the temporary folder, and ensureFreeSpace
        // reports unlimited space, so the sync never stops for lack of room.
        Storage storage = new Storage(app, disk, queue, null, null, null, null, null, null,
                new DeveloperSettings(PreferenceManager.getDefaultSharedPreferences(app)), AnalyticsAgent.NO_OP) {
            @Override
            public File getCurrentDir() {
                return cache;
            }

            @Override
            public String getCachePath() {
                return cache.getPath();
            }

            @Override
            public long ensureFreeSpace(long bytesNeeded) {
                return Long.MAX_VALUE;
            }
        };
        // The offline root itself is MARKED; its children are expected to get IN_OFFLINE_DIRECTORY
        // instead.
        disk.onItemReady(new DiskItemRow().setPath("/disk/Off").setDisplayName("Off").setDirectory(true)
                .setOfflineMark(FileItem.OfflineMark.MARKED));
        if (storedBefore) {
            // a copy taken offline before the file changed on the server
            disk.onItemReady(new DiskItemRow().setPath("/disk/Off/a.txt").setDisplayName("a.txt").setDirectory(false).setEtag("m0")
                    .setSize(2).setOfflineMark(FileItem.OfflineMark.IN_OFFLINE_DIRECTORY));
        }
        // the server's index of the folder, as an earlier index request stored it
        OfflineDirsTable dirs = new OfflineDirsTable(new IndexDatabaseHelper(app, "index.db", 1));
        dirs.upsert(new FileIndexRowBuilder().setDir(true).setParent("/disk").setName("Off"));
        // The server's md5 m1 and size 3 differ from the older copy's etag m0 and size 2, so in
        // the second test the file counts as changed on the server.
        dirs.upsert(new FileIndexRowBuilder().setDir(false).setParent("/disk/Off").setName("a.txt").setMd5("m1")
                .setFileSize(3).setMpfsId("1:a"));
        // enqueueSync does nothing, so no index request goes out and the sync works only from the
        // stored index rows.
        RemoteRepo remote = new RemoteRepo(null, null, null, null) {
            @Override
            public void enqueueSync(String path, String service, List<com.yandex.disk.client.CustomHeader> replicas,
                    IndexListener listener, String clientVersion) {
            }
        };
        // Requests passed to the request sink are dropped; only the queue and disk database state
        // is checked.
        OfflineFileListenerFactory listeners = new OfflineFileListenerFactory(() -> queue, () -> disk, () -> storage,
                () -> request -> { }, () -> AnalyticsAgent.NO_OP);
        OfflineFoldersSync sync = new OfflineFoldersSync(context, remote, queue, dirs, disk, storage,
                new OfflineFolderSyncerFactory(() -> disk, () -> listeners, () -> new OfflineManager(queue),
                        () -> new SyncMetadataListener(queue)),
                new OfflineProgressListener() {
                    @Override public void refresh() { }
                    @Override public void notifyNotEnoughSpace(String dir, int rest) { }
                    @Override public void notifyProgress(DiskFileItem item) { }
                    @Override public void clear() { }
                }, new UnmarkedStorageSyncHandler(storage), request -> { });

        // syncOfflineDirs must report success.
        assertTrue(sync.syncOfflineDirs());

        DiskFileItem file = disk.findItem(new FilePath("/disk/Off/a.txt"));
        // Whether the file is new or was stored before, it ends up with the in-offline-directory
        // mark.
        assertEquals(FileItem.OfflineMark.IN_OFFLINE_DIRECTORY, file.getOfflineMark());
        // The file sits in the download queue, which for the stored copy means it was queued again
        // after the server change.
        assertTrue(queue.hasPath("/disk/Off/a.txt"));
    }
}
