/*
 * Runs after login to reset per-account state and start background work. execute wipes the
 * injected SharedPreferences and the feed data, enables sync, and drops cached Glide memory and
 * WebDAV clients. It then stores the storage id for the current cache partition and queues badge
 * monitoring, a cleanup check and gallery initialisation through the RequestListener. Last, it
 * records the login time.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.yandex.disk.syns.SyncSettings;

import javax.inject.Inject;

import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.cleanup.command.ScheduleCheckForCleanupCommandRequest;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.gallery.badge.StartBadgeMonitoringNougatCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandRequest;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.util.Clock;

public class LoginCommandHandler implements Command<LoginCommandRequest> {

    private final DiskApplication application;
    private final Storage storage;
    private final SettingsManager settings;
    private final SyncSettings syncScheduler;
    private final SharedPreferences preferences;
    private final FeedBlockDao feedManager;
    private final WebdavClient.ClientPool webdavClient;
    private final RequestListener commandQueue;
    private final BucketAlbumsProvider galleryProvider;
    private final CleanupPolicy cleanupScheduler;
    private final Glide glide;
    private final Clock clock;

    @Inject
    public LoginCommandHandler(DiskApplication application,
            Storage storage,
            SettingsManager settings,
            SyncSettings syncScheduler,
            SharedPreferences preferences,
            FeedBlockDao feedManager,
            WebdavClient.ClientPool webdavClient,
            RequestListener commandQueue,
            CleanupPolicy cleanupScheduler,
            BucketAlbumsProvider galleryProvider,
            Glide glide,
            Clock clock) {
        this.application = application;
        this.storage = storage;
        this.settings = settings;
        this.syncScheduler = syncScheduler;
        this.preferences = preferences;
        this.feedManager = feedManager;
        this.webdavClient = webdavClient;
        this.commandQueue = commandQueue;
        this.cleanupScheduler = cleanupScheduler;
        this.glide = glide;
        this.galleryProvider = galleryProvider;
        this.clock = clock;
    }

    private void enableSync() {
        syncScheduler.setSyncEnabled(true);
    }

    private void scheduleCleanup() {
        // The value from getWeeklyCleanupTime is passed unchanged into the scheduled check
        // request.
        long cleanupDelay = cleanupScheduler.getWeeklyCleanupTime();
        commandQueue.onRequest(new ScheduleCheckForCleanupCommandRequest(cleanupDelay));
    }

    private void clearGlideMemory() {
        // Glide.clearMemory must run on the main thread, so it is posted through the application
        // instead of called directly.
        application.runOnMainThread((Runnable) glide::clearMemory);
    }

    @Override
    public void execute(LoginCommandRequest request) {
        // Clearing comes first; last_login_time is written through a later editor at the end, so
        // it survives this clear.
        preferences.edit().clear().apply();
        feedManager.resetAll();
        enableSync();
        clearGlideMemory();
        webdavClient.clearClients();
        storage.writeStorageId(settings.getCachePartition());

        commandQueue.onRequest(new StartBadgeMonitoringNougatCommandRequest());

        scheduleCleanup();

        galleryProvider.notifyAlbumsChanged();
        commandQueue.onRequest(new InitGalleryCommandRequest());

        // The timestamp comes from the injected Clock, so a substituted Clock controls the stored
        // value.
        preferences.edit().putLong("last_login_time", clock.currentTimeMillis()).apply();
    }
}
