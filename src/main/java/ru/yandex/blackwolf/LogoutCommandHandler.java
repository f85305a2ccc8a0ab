/*
 * Logs the current account out by running one fixed teardown sequence in execute, using
 * collaborators that are all injected through the constructor and held in final fields. The
 * sequence first stops background work: notification capture, badge and media monitoring,
 * purchases, sync, push registration and credentials. It then empties the in-memory, file and
 * preference stores, and then the databases through clearStep, where a full disk is tolerated per
 * store. After that it resets process-wide singletons and view settings, and refreshes the
 * application component. Last, it clears WebView cookies, notifies the logout listeners and queues
 * an experiments fetch.
 */
package ru.yandex.blackwolf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.yandex.disk.syns.SyncSettings;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.asyncbitmap.PreviewCacheStore;
import ru.yandex.blackwolf.audio.PlayerProgress;
import ru.yandex.blackwolf.audio.SharedState;
import ru.yandex.blackwolf.callbacks.OnFinishedCallback;
import ru.yandex.blackwolf.cleanup.command.CheckForCleanupCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.experiments.FetchExperimentsCommandRequest;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feedback.form.FormStorage;
import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.gallery.badge.StopBadgeMonitoringNougatCommandRequest;
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.monitoring.MediaMonitor;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.notifications.oreo.CaptureSystemNotificationSettingsCommandRequest;
import ru.yandex.blackwolf.notifications.oreo.DeleteNotificationChannelsCommandRequest;
import ru.yandex.blackwolf.offline.OfflineDirsTable;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.operation.OperationLists;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.trash.TrashRepository;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.widget.webview.WebViewCompat;

public class LogoutCommandHandler implements Command<LogoutCommandRequest> {

    private final DiskApplication application;
    /**
     * Despite its name, this is a plain Context; execute uses it only to stop
     * MediaMonitoringService and to clear WebView cookies.
     */
    private final Context userSession;
    /**
     * This is the source of the account name written to the log at the start of execute.
     */
    private final Credentials2 userSession2;
    private final SyncSettings syncManager;
    private final CredentialsManager credentialsManager;
    private final EventSink analytics;
    private final OperationLists operationLists;
    private final Storage storage;
    private final ImportStorage importManager;
    private final DownloadQueueManager downloadManager;
    private final OfflineProgressListener offlineManager;
    private final OfflineDirsTable offlineSyncer;
    private final SortManager uiController;
    private final TrashRepository trashManager;
    private final MomentsStore photoSliceManager;
    private final SharedPreferences preferences;
    private final PreviewCacheStore bitmapLoader;
    private final DiskDatabase localProvider;
    private final NotificationManager notificationManager;
    private final PushRegistrator notificationChannels;
    private final FeedBlockDao feedManager;
    /**
     * This is a second SharedPreferences, separate from preferences; it is not emptied by the
     * clear() call but passed to FileTreeActivity.clearViewMode.
     */
    private final SharedPreferences fileTreeSettings;
    private final SettingsManager settings;
    private final UploadQueue uploadManager;
    private final WebdavClient.ClientPool webdavClient;
    /**
     * This holds the callbacks run once near the end of execute; an empty set simply means nobody
     * is notified.
     */
    private final Set<OnFinishedCallback> logoutListeners;
    private final CommandScheduler commandExecutor;
    private final Glide glide;
    private final RequestListener commandDispatcher;
    private final MediaMonitor monitor;
    private final PreviewsQueries galleryDatabase;
    private final FormStorage feedbackStorage;
    private final InAppPurchaseToggle purchaseGate;
    private final PurchaseController2 purchasePlatform;

    /**
     * The parameter order, with the Context first, differs from the field order;
     * LogoutCommandHandlerFactory.newInstance passes its providers in exactly this parameter
     * order, so the two must change together.
     */
    @Inject
    public LogoutCommandHandler(final Context userSession,
            final DiskApplication application, final Credentials2 userSession2, final SyncSettings syncManager,
            final CredentialsManager credentialsManager, final EventSink analytics,
            final OperationLists operationLists, final Storage storage, final ImportStorage importManager,
            final DownloadQueueManager downloadManager, final OfflineProgressListener offlineManager,
            final OfflineDirsTable offlineSyncer, final SortManager uiController,
            final TrashRepository trashManager, final MomentsStore photoSliceManager,
            final SharedPreferences preferences,
            final PreviewCacheStore bitmapLoader, final DiskDatabase localProvider,
            final NotificationManager notificationManager, final PushRegistrator notificationChannels,
            final FeedBlockDao feedManager,
            final SharedPreferences fileTreeSettings,
            final SettingsManager settings, final UploadQueue uploadManager,
            final WebdavClient.ClientPool webdavClient, final Set<OnFinishedCallback> logoutListeners,
            final CommandScheduler commandExecutor, final Glide glide,
            final RequestListener commandDispatcher, final MediaMonitor monitor,
            final PreviewsQueries galleryDatabase, final FormStorage feedbackStorage,
            final InAppPurchaseToggle purchaseGate, final PurchaseController2 purchasePlatform) {

        this.userSession = userSession;
        this.application = application;
        this.userSession2 = userSession2;
        this.syncManager = syncManager;
        this.credentialsManager = credentialsManager;
        this.analytics = analytics;
        this.operationLists = operationLists;
        this.storage = storage;
        this.importManager = importManager;
        this.downloadManager = downloadManager;
        this.offlineManager = offlineManager;
        this.offlineSyncer = offlineSyncer;
        this.uiController = uiController;
        this.trashManager = trashManager;
        this.photoSliceManager = photoSliceManager;
        this.preferences = preferences;
        this.bitmapLoader = bitmapLoader;
        this.localProvider = localProvider;
        this.notificationManager = notificationManager;
        this.notificationChannels = notificationChannels;
        this.settings = settings;
        this.feedManager = feedManager;
        this.fileTreeSettings = fileTreeSettings;
        this.uploadManager = uploadManager;
        this.webdavClient = webdavClient;
        this.logoutListeners = logoutListeners;
        this.commandExecutor = commandExecutor;
        this.glide = glide;
        this.commandDispatcher = commandDispatcher;
        this.monitor = monitor;
        this.galleryDatabase = galleryDatabase;
        this.feedbackStorage = feedbackStorage;
        this.purchaseGate = purchaseGate;
        this.purchasePlatform = purchasePlatform;
    }

    /**
     * Clears the on-device databases and caches that hold the account's data, each in its own
     * guarded step.
     */
    private void clearUserData() {
        clearStep(() -> uploadManager.notifyHandlersReset());
        clearStep(() -> uploadManager.resetCleanupPending());
        clearStep(() -> offlineSyncer.deleteAll());
        clearStep(() -> localProvider.clearAll());
        clearStep(() -> trashManager.clear());
        clearStep(() -> photoSliceManager.resetDatabase());
        clearStep(() -> bitmapLoader.clearPreviews());
        clearStep(() -> feedManager.resetAll());
        clearStep(() -> galleryDatabase.clearPreviews());
        clearStep(() -> feedbackStorage.clearAll());
    }

    /**
     * Runs one clearing action and catches only SQLiteFullException; any other exception
     * propagates out of clearUserData and execute, so the stores and steps after it are skipped.
     */
    private void clearStep(final Runnable step) {
        try {
            step.run();
        } catch (android.database.sqlite.SQLiteFullException e) {
            // The failure is logged in every build and the remaining stores are still cleared.
            AppLog.error("LogoutCommand", e.getMessage(), e);
        }
    }

    /**
     * Glide's clearMemory must run on the main thread, so the call is posted through the
     * application rather than run on the command's own thread.
     */
    private void clearGlideMemory() {
        application.runOnMainThread((Runnable) glide::clearMemory);
    }

    @Override
    public void execute(final LogoutCommandRequest request) {
        // The account name is read here, before resetActiveCredentials runs further down.
        AppLog.info("LogoutCommand", "logout(" + userSession2.getAccountName() + ")");
        // Notification channels exist only from Android O (API 26), so both channel requests are
        // sent only on those versions. The capture request is sent before the delete request.
        if (DeviceUtils2.AndroidO.isAtLeastO()) {
            commandDispatcher.onRequest(new CaptureSystemNotificationSettingsCommandRequest());
            commandDispatcher.onRequest(new DeleteNotificationChannelsCommandRequest());
        }
        commandDispatcher.onRequest(new StopBadgeMonitoringNougatCommandRequest());
        // The intent names MediaMonitoringService explicitly, so only that service is stopped;
        // monitor.stop() then stops the injected MediaMonitor separately.
        userSession.stopService(new Intent(userSession, MediaMonitoringService.class));
        monitor.stop();
        // The purchase platform is reset only when the in-app purchase toggle reports enabled;
        // otherwise it is left untouched.
        if (purchaseGate.getEnabled()) {
            purchasePlatform.reset();
        }
        syncManager.setSyncEnabled(false);
        notificationChannels.unregister();
        credentialsManager.resetActiveCredentials();
        analytics.post(new Events.Grouped());
        clearGlideMemory();

        // From here on, account stores are emptied; each of these calls runs without the
        // SQLiteFullException guard used by clearUserData.
        storage.resetAll();
        notificationManager.cancelAll();
        // A new CheckForCleanupCommandRequest is passed to the scheduler to unschedule the pending
        // request of that kind.
        commandExecutor.unscheduleRequest(new CheckForCleanupCommandRequest());
        importManager.clear();
        downloadManager.deleteAllFiles();
        offlineManager.clear();
        operationLists.deleteAll();
        // This removes every key in this preferences instance. apply() updates memory at once and
        // writes to disk asynchronously, so execute does not wait on file I/O.
        preferences.edit().clear().apply();
        webdavClient.clearClients();

        // Database clears come after the in-memory and file stores above; a full disk only stops
        // the store that fails.
        clearUserData();

        // PlayerProgress and SharedState are reached through static accessors rather than
        // injection, so they are reset explicitly here.
        PlayerProgress.getInstance().reset();
        SharedState.resetSubject().reset();
        FileTreeActivity.clearViewMode(fileTreeSettings);
        uiController.resetOrder();
        settings.reset();

        // The component is refreshed only after every store and setting above has been reset.
        application.refreshComponent();

        WebViewCompat.clearCookies(userSession);

        // Set iteration gives no defined order. If a listener throws, the listeners after it are
        // skipped, and so are the final log line and the experiments fetch.
        for (OnFinishedCallback listener : logoutListeners) {
            listener.onFinished();
        }
        AppLog.info("LogoutCommand", "LogoutCommand DONE");
        // The experiments fetch is the last step, requested only after all account data has been
        // cleared.
        commandDispatcher.onRequest(new FetchExperimentsCommandRequest());
    }

}
