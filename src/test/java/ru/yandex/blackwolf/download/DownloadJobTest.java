/*
 * Drives the download pipeline end to end. StartDownloadFileCommand puts paths into a
 * SQLite-backed queue; DownloadCommandHandler then takes the current item, has a RemoteRepo stub
 * stream it through the listener, and writes the bytes under a temporary cache root. Events and
 * follow-up command requests go into two lists, so the tests see what the handler posted and what
 * it asked to run next. With two files, one execute fetches only the first and hands back a
 * request that fetches the next. A third test uses a server that always throws and a clock that
 * never waits, so the retries can be counted quickly.
 */
package ru.yandex.blackwolf.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.disk.client.CustomHeader;
import com.yandex.disk.client.DownloadListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.WifiLockHolder;
import ru.yandex.blackwolf.WifiLockManager;
import ru.yandex.blackwolf.app.ServiceLocator;
import ru.yandex.blackwolf.commonactions.StartDownloadFileCommand;
import ru.yandex.blackwolf.commonactions.StartDownloadFileCommandRequest;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.crash.CrashReporter;

/** The download job: a file queued for download is fetched from the server into the cache. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Everything posted to the event sink, in order: DownloadStarted comes first from queuing, and
     * Confirmed appears after a finished download.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Command requests the handler hands back, such as the one that continues with the next queued
     * file.
     */
    private final List<CommandRequest> requests = new ArrayList<>();
    /**
     * Server paths in the order the stub was asked for them.
     */
    private final List<String> fetched = new ArrayList<>();
    /**
     * The body the stub serves; its length is both the size given when queuing and the content
     * length the stub reports.
     */
    private final byte[] content = "file body".getBytes(StandardCharsets.UTF_8);

    /** The server: answers each GET the way the WebDAV client drives its listener. */
    private final RemoteRepo remote = new RemoteRepo(null, null, null, null) {
        @Override
        public void downloadFiles(String path, List<CustomHeader> headers, DownloadListener listener) {
            try {
                fetched.add(path);
                listener.setContentType("text/plain");
                listener.onNewEtag("0123456789abcdef0123456789abcdef");
                listener.setStartPosition(0);
                listener.setContentLength(content.length);
                // The stream is closed before the final progress call, so the whole body is
                // written before completion is reported.
                try (OutputStream out = listener.getOutputStream(false)) {
                    out.write(content);
                }
                listener.updateProgress(content.length, content.length);
            } catch (Exception e) {
                // Turns any listener failure into an AssertionError so that it fails the test.
                throw new AssertionError(e);
            }
        }
    };

    /** The app's locator, as the application answers CredentialsManager.getInstance: a signed-in user. */
    static class SignedInApp extends Application implements ServiceLocator {
        /**
         * Credentials manager with null collaborators that always reports one fixed signed-in
         * account.
         */
        final CredentialsManager credentials = new CredentialsManager(null, null, null, null, null, null, null) {
            @Override
            public Credentials2 getActiveCredentials() {
                return new Credentials2("user", 1L, "User");
            }
        };

        @Override
        public <T> T getService(Class<T> serviceClass) {
            // Every lookup returns the credentials manager; Class.cast throws ClassCastException
            // if any other service type is requested.
            return serviceClass.cast(credentials);
        }
    }

    private File cacheDir;
    private DownloadQueueManager queue;

    /** Queues the files (/disk/a.txt by default) the way the file list does and builds the handler the queue runs. */
    private DownloadCommandHandler queueFileAndBuildHandler(RemoteRepo server, Clock clock, String... paths) throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Wraps the real context only so that getApplicationContext answers with SignedInApp;
        // every other call goes to the Robolectric application.
        Context context = new ContextWrapper(app) {
            final SignedInApp locator = new SignedInApp();

            @Override
            public Context getApplicationContext() {
                return locator;
            }
        };
        // TemporaryFolder.newFolder throws if "cache" already exists, so this helper can run only
        // once per test.
        cacheDir = tmp.newFolder("cache");
        DeveloperSettings developerSettings = new DeveloperSettings(PreferenceManager.getDefaultSharedPreferences(app));
        // The queue and cacheDir are kept in fields so that tests can check the current item and
        // the cached files afterwards.
        queue = new DownloadQueueManager(new DownloadQueueDao(new SqlOpenHelper(app, "queue.db", 2)));
        DiskDatabase disk = new DiskDatabase(new SqlOpenHelper(app, "disk.db", 1), null, new FileLockManager(), false,
                Collections.emptySet());
        Storage storage = new Storage(app, disk, queue, null, null, null, null, null, null, developerSettings,
                AnalyticsAgent.NO_OP) {
            @Override
            public File getCurrentDir() {
                return cacheDir;
            }
        };
        // Network stub that reports no Wi-Fi and ignores state changes; both the start command and
        // the lock manager get it.
        NetworkState offWifi = new NetworkState(null, null, null, null, null, null, Clock.DEFAULT, null, developerSettings, null) {
            @Override
            protected void onStateChanged(boolean connected, boolean wifi) {
            }

            @Override
            public boolean isWifiConnected() {
                return false;
            }
        };
        // Two Wi-Fi locks are built from the Robolectric WifiManager and passed, together with the
        // off-Wi-Fi state, to the lock manager.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiLockManager locks = new WifiLockManager(new WifiLockHolder(wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "d"), "d"),
                new WifiLockHolder(wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "u"), "u"), offWifi);

        // With no paths given, only /disk/a.txt is queued; each path is queued as a UI download
        // whose size is the body's length.
        for (String path : paths.length > 0 ? paths : new String[]{"/disk/a.txt"}) {
            new StartDownloadFileCommand(storage, queue, events::add, disk, offWifi)
                    .execute(new StartDownloadFileCommandRequest(path, content.length, DownloadQueueItem.Type.UI));
        }
        // Only the first event is checked, so with several paths this confirms the first start
        // posted DownloadStarted.
        assertTrue(events.get(0) instanceof Events.DownloadStarted);

        OfflineProgressListener offline = new OfflineProgressListener() {
            public void refresh() { }
            public void notifyNotEnoughSpace(String dir, int rest) { }
            public void notifyProgress(DiskFileItem item) { }
            public void clear() { }
        };
        // The handler gets the caller's server and clock, the same disk, queue and storage the
        // start command used, and the two list sinks.
        return new DownloadCommandHandler(context, disk, queue, null, storage, clock,
                new DownloadState(new DownloadNotifier(Clock.DEFAULT, events::add)), offline, events::add,
                requests::add, AnalyticsAgent.NO_OP, locks, server, (remotePath, localPath) -> { },
                new CrashReporter(app, PreferenceManager.getDefaultSharedPreferences(app), AnalyticsAgent.NO_OP, Clock.DEFAULT, 1));
    }

    @Test
    public void queuedFileIsDownloadedIntoTheCache() throws Exception {
        // One execute with an empty request downloads the single queued file.
        queueFileAndBuildHandler(remote, Clock.DEFAULT).execute(new DownloadCommandRequest());

        // The cached copy is the server path without its leading slash, under cacheDir.
        File downloaded = new File(cacheDir, "disk/a.txt");
        assertEquals("file body", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList("/disk/a.txt"), fetched);
        // A finished download leaves the queue with no current item.
        assertNull(queue.getCurrentItem());
        assertTrue(events.stream().anyMatch(e -> e instanceof Events.Confirmed));
    }

    @Test
    public void eachQueuedFileIsMarkedDoneAloneAndTheNextOneFollows() throws Exception {
        DownloadCommandHandler handler = queueFileAndBuildHandler(remote, Clock.DEFAULT, "/disk/a.txt", "/disk/b.txt");

        // After the first run, b.txt is the current item and exactly one request has been handed
        // back to continue the queue.
        handler.execute(new DownloadCommandRequest());
        assertEquals("/disk/b.txt", queue.getCurrentItem().getSource().getPath());
        assertEquals(1, requests.size());
        // Running that request fetches b.txt, which empties the queue.
        handler.execute((DownloadCommandRequest) requests.get(0));

        assertEquals(java.util.Arrays.asList("/disk/a.txt", "/disk/b.txt"), fetched);
        assertTrue(new File(cacheDir, "disk/b.txt").exists());
        assertNull(queue.getCurrentItem());
    }

    @Test
    public void failingServerIsRetriedTenTimesThenTheItemStops() throws Exception {
        // Counts every call the handler makes to the failing server.
        AtomicInteger attempts = new AtomicInteger();
        RemoteRepo failing = new RemoteRepo(null, null, null, null) {
            @Override
            public void downloadFiles(String path, List<CustomHeader> headers, DownloadListener listener) throws IOException {
                attempts.incrementAndGet();
                throw new IOException("connection reset");
            }
        };
        // Time stays at 0 and sleep returns at once, so retry delays cost no real time.
        Clock noWait = new Clock() {
            public long currentTimeMillis() { return 0; }
            public long elapsedRealtime() { return 0; }
            public void sleep(long millis) { }
        };

        queueFileAndBuildHandler(failing, noWait).execute(new DownloadCommandRequest());

        // One first attempt plus ten retries gives 11 calls.
        assertEquals(11, attempts.get());
        assertNull(queue.getCurrentItem());
        // After the last failure the item is no longer current, and no file was left in the cache.
        assertFalse(new File(cacheDir, "disk/a.txt").exists());
    }
}
