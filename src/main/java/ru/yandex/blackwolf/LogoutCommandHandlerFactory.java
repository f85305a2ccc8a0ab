package ru.yandex.blackwolf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.yandex.disk.syns.SyncSettings;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.asyncbitmap.PreviewCacheStore;
import ru.yandex.blackwolf.callbacks.OnFinishedCallback;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feedback.form.FormStorage;
import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.monitoring.MediaMonitor;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.offline.OfflineDirsTable;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.operation.OperationLists;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.trash.TrashRepository;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.upload.UploadQueue;

/**
 * A factory for creating LogoutCommandHandler objects.
 */
public final class LogoutCommandHandlerFactory implements Factory {
    
    /** The context provider. */
    private final Provider<Context> contextProvider;
    
    /** The application provider. */
    private final Provider<DiskApplication> applicationProvider;
    
    /** The user session provider. */
    private final Provider<Credentials2> userSessionProvider;
    
    /** The sync manager provider. */
    private final Provider<SyncSettings> syncManagerProvider;
    
    /** The credentials manager provider. */
    private final Provider<CredentialsManager> credentialsManagerProvider;
    
    /** The analytics provider. */
    private final Provider<EventSink> analyticsProvider;
    
    /** The operation lists provider. */
    private final Provider<OperationLists> operationListsProvider;
    
    /** The storage provider. */
    private final Provider<Storage> storageProvider;
    
    /** The import manager provider. */
    private final Provider<ImportStorage> importManagerProvider;
    
    /** The download manager provider. */
    private final Provider<DownloadQueueManager> downloadManagerProvider;
    
    /** The offline manager provider. */
    private final Provider<OfflineProgressListener> offlineManagerProvider;
    
    /** The offline syncer provider. */
    private final Provider<OfflineDirsTable> offlineSyncerProvider;
    
    /** The ui controller provider. */
    private final Provider<SortManager> uiControllerProvider;
    
    /** The trash manager provider. */
    private final Provider<TrashRepository> trashManagerProvider;
    
    /** The photo slice manager provider. */
    private final Provider<MomentsStore> photoSliceManagerProvider;
    
    /** The preferences provider. */
    private final Provider<SharedPreferences> preferencesProvider;
    
    /** The bitmap loader provider. */
    private final Provider<PreviewCacheStore> bitmapLoaderProvider;
    
    /** The local provider provider. */
    private final Provider<DiskDatabase> localProvider;
    
    /** The notification manager provider. */
    private final Provider<NotificationManager> notificationManagerProvider;
    
    /** The notification channels provider. */
    private final Provider<PushRegistrator> notificationChannelsProvider;
    
    /** The feed manager provider. */
    private final Provider<FeedBlockDao> feedManagerProvider;
    
    /** The file tree settings provider. */
    private final Provider<SharedPreferences> fileTreeSettingsProvider;
    
    /** The settings provider. */
    private final Provider<SettingsManager> settingsProvider;
    
    /** The upload manager provider. */
    private final Provider<UploadQueue> uploadManagerProvider;
    
    /** The webdav client provider. */
    private final Provider<WebdavClient.ClientPool> webdavClientProvider;
    
    /** The logout listeners provider. */
    private final Provider<Set<OnFinishedCallback>> logoutListenersProvider;
    
    /** The command executor provider. */
    private final Provider<CommandScheduler> commandExecutorProvider;
    
    /** The glide provider. */
    private final Provider<Glide> glideProvider;
    
    /** The command dispatcher provider. */
    private final Provider<RequestListener> commandDispatcherProvider;
    
    /** The monitor provider. */
    private final Provider<MediaMonitor> monitorProvider;
    
    /** The gallery database provider. */
    private final Provider<PreviewsQueries> galleryDatabaseProvider;
    
    /** The feedback storage provider. */
    private final Provider<FormStorage> feedbackStorageProvider;
    
    /** The purchase gate provider. */
    private final Provider<InAppPurchaseToggle> purchaseGateProvider;
    
    /** The purchase platform provider. */
    private final Provider<PurchaseController2> purchasePlatformProvider;

    /**
     * Instantiates a new logout command handler factory.
     *
     * @param contextProvider the context provider
     * @param applicationProvider the application provider
     * @param userSessionProvider the user session provider
     * @param syncManagerProvider the sync manager provider
     * @param credentialsManagerProvider the credentials manager provider
     * @param analyticsProvider the analytics provider
     * @param operationListsProvider the operation lists provider
     * @param storageProvider the storage provider
     * @param importManagerProvider the import manager provider
     * @param downloadManagerProvider the download manager provider
     * @param offlineManagerProvider the offline manager provider
     * @param offlineSyncerProvider the offline syncer provider
     * @param uiControllerProvider the ui controller provider
     * @param trashManagerProvider the trash manager provider
     * @param photoSliceManagerProvider the photo slice manager provider
     * @param preferencesProvider the preferences provider
     * @param bitmapLoaderProvider the bitmap loader provider
     * @param localProvider the local provider
     * @param notificationManagerProvider the notification manager provider
     * @param notificationChannelsProvider the notification channels provider
     * @param feedManagerProvider the feed manager provider
     * @param fileTreeSettingsProvider the file tree settings provider
     * @param settingsProvider the settings provider
     * @param uploadManagerProvider the upload manager provider
     * @param webdavClientProvider the webdav client provider
     * @param logoutListenersProvider the logout listeners provider
     * @param commandExecutorProvider the command executor provider
     * @param glideProvider the glide provider
     * @param commandDispatcherProvider the command dispatcher provider
     * @param monitorProvider the monitor provider
     * @param galleryDatabaseProvider the gallery database provider
     * @param feedbackStorageProvider the feedback storage provider
     * @param purchaseGateProvider the purchase gate provider
     * @param purchasePlatformProvider the purchase platform provider
     */
    public LogoutCommandHandlerFactory(final Provider<Context> contextProvider,
            final Provider<DiskApplication> applicationProvider,
            final Provider<Credentials2> userSessionProvider, final Provider<SyncSettings> syncManagerProvider,
            final Provider<CredentialsManager> credentialsManagerProvider,
            final Provider<EventSink> analyticsProvider, final Provider<OperationLists> operationListsProvider,
            final Provider<Storage> storageProvider, final Provider<ImportStorage> importManagerProvider,
            final Provider<DownloadQueueManager> downloadManagerProvider,
            final Provider<OfflineProgressListener> offlineManagerProvider,
            final Provider<OfflineDirsTable> offlineSyncerProvider,
            final Provider<SortManager> uiControllerProvider,
            final Provider<TrashRepository> trashManagerProvider,
            final Provider<MomentsStore> photoSliceManagerProvider,
            final Provider<SharedPreferences> preferencesProvider,
            final Provider<PreviewCacheStore> bitmapLoaderProvider,
            final Provider<DiskDatabase> localProvider,
            final Provider<NotificationManager> notificationManagerProvider,
            final Provider<PushRegistrator> notificationChannelsProvider,
            final Provider<FeedBlockDao> feedManagerProvider,
            final Provider<SharedPreferences> fileTreeSettingsProvider,
            final Provider<SettingsManager> settingsProvider,
            final Provider<UploadQueue> uploadManagerProvider,
            final Provider<WebdavClient.ClientPool> webdavClientProvider,
            final Provider<Set<OnFinishedCallback>> logoutListenersProvider,
            final Provider<CommandScheduler> commandExecutorProvider, final Provider<Glide> glideProvider,
            final Provider<RequestListener> commandDispatcherProvider,
            final Provider<MediaMonitor> monitorProvider,
            final Provider<PreviewsQueries> galleryDatabaseProvider,
            final Provider<FormStorage> feedbackStorageProvider,
            final Provider<InAppPurchaseToggle> purchaseGateProvider,
            final Provider<PurchaseController2> purchasePlatformProvider) {
        // Only providers are stored; no dependency is resolved until get() is called.
        this.contextProvider = contextProvider;
        this.applicationProvider = applicationProvider;
        this.userSessionProvider = userSessionProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.credentialsManagerProvider = credentialsManagerProvider;
        this.analyticsProvider = analyticsProvider;
        this.operationListsProvider = operationListsProvider;
        this.storageProvider = storageProvider;
        this.importManagerProvider = importManagerProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.offlineManagerProvider = offlineManagerProvider;
        this.offlineSyncerProvider = offlineSyncerProvider;
        this.uiControllerProvider = uiControllerProvider;
        this.trashManagerProvider = trashManagerProvider;
        this.photoSliceManagerProvider = photoSliceManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.bitmapLoaderProvider = bitmapLoaderProvider;
        this.localProvider = localProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.notificationChannelsProvider = notificationChannelsProvider;
        this.feedManagerProvider = feedManagerProvider;
        this.fileTreeSettingsProvider = fileTreeSettingsProvider;
        this.settingsProvider = settingsProvider;
        this.uploadManagerProvider = uploadManagerProvider;
        this.webdavClientProvider = webdavClientProvider;
        this.logoutListenersProvider = logoutListenersProvider;
        this.commandExecutorProvider = commandExecutorProvider;
        this.glideProvider = glideProvider;
        this.commandDispatcherProvider = commandDispatcherProvider;
        this.monitorProvider = monitorProvider;
        this.galleryDatabaseProvider = galleryDatabaseProvider;
        this.feedbackStorageProvider = feedbackStorageProvider;
        this.purchaseGateProvider = purchaseGateProvider;
        this.purchasePlatformProvider = purchasePlatformProvider;
    }

    /**
     * New instance.
     *
     * @param contextProvider the context provider
     * @param applicationProvider the application provider
     * @param userSessionProvider the user session provider
     * @param syncManagerProvider the sync manager provider
     * @param credentialsManagerProvider the credentials manager provider
     * @param analyticsProvider the analytics provider
     * @param operationListsProvider the operation lists provider
     * @param storageProvider the storage provider
     * @param importManagerProvider the import manager provider
     * @param downloadManagerProvider the download manager provider
     * @param offlineManagerProvider the offline manager provider
     * @param offlineSyncerProvider the offline syncer provider
     * @param uiControllerProvider the ui controller provider
     * @param trashManagerProvider the trash manager provider
     * @param photoSliceManagerProvider the photo slice manager provider
     * @param preferencesProvider the preferences provider
     * @param bitmapLoaderProvider the bitmap loader provider
     * @param localProvider the local provider
     * @param notificationManagerProvider the notification manager provider
     * @param notificationChannelsProvider the notification channels provider
     * @param feedManagerProvider the feed manager provider
     * @param fileTreeSettingsProvider the file tree settings provider
     * @param settingsProvider the settings provider
     * @param uploadManagerProvider the upload manager provider
     * @param webdavClientProvider the webdav client provider
     * @param logoutListenersProvider the logout listeners provider
     * @param commandExecutorProvider the command executor provider
     * @param glideProvider the glide provider
     * @param commandDispatcherProvider the command dispatcher provider
     * @param monitorProvider the monitor provider
     * @param galleryDatabaseProvider the gallery database provider
     * @param feedbackStorageProvider the feedback storage provider
     * @param purchaseGateProvider the purchase gate provider
     * @param purchasePlatformProvider the purchase platform provider
     * @return the logout command handler
     */
    public static LogoutCommandHandler newInstance(final Provider<Context> contextProvider,
            final Provider<DiskApplication> applicationProvider,
            final Provider<Credentials2> userSessionProvider, final Provider<SyncSettings> syncManagerProvider,
            final Provider<CredentialsManager> credentialsManagerProvider,
            final Provider<EventSink> analyticsProvider, final Provider<OperationLists> operationListsProvider,
            final Provider<Storage> storageProvider, final Provider<ImportStorage> importManagerProvider,
            final Provider<DownloadQueueManager> downloadManagerProvider,
            final Provider<OfflineProgressListener> offlineManagerProvider,
            final Provider<OfflineDirsTable> offlineSyncerProvider,
            final Provider<SortManager> uiControllerProvider,
            final Provider<TrashRepository> trashManagerProvider,
            final Provider<MomentsStore> photoSliceManagerProvider,
            final Provider<SharedPreferences> preferencesProvider,
            final Provider<PreviewCacheStore> bitmapLoaderProvider,
            final Provider<DiskDatabase> localProvider,
            final Provider<NotificationManager> notificationManagerProvider,
            final Provider<PushRegistrator> notificationChannelsProvider,
            final Provider<FeedBlockDao> feedManagerProvider,
            final Provider<SharedPreferences> fileTreeSettingsProvider,
            final Provider<SettingsManager> settingsProvider,
            final Provider<UploadQueue> uploadManagerProvider,
            final Provider<WebdavClient.ClientPool> webdavClientProvider,
            final Provider<Set<OnFinishedCallback>> logoutListenersProvider,
            final Provider<CommandScheduler> commandExecutorProvider, final Provider<Glide> glideProvider,
            final Provider<RequestListener> commandDispatcherProvider,
            final Provider<MediaMonitor> monitorProvider,
            final Provider<PreviewsQueries> galleryDatabaseProvider,
            final Provider<FormStorage> feedbackStorageProvider,
            final Provider<InAppPurchaseToggle> purchaseGateProvider,
            final Provider<PurchaseController2> purchasePlatformProvider) {
        // Each provider is resolved anew on every call. The argument order must match the
        // LogoutCommandHandler constructor; in particular preferencesProvider and
        // fileTreeSettingsProvider both yield SharedPreferences, so swapping them compiles but
        // hands each handler field the wrong store.
        return new LogoutCommandHandler(contextProvider.get(), applicationProvider.get(),
                userSessionProvider.get(), syncManagerProvider.get(), credentialsManagerProvider.get(),
                analyticsProvider.get(), operationListsProvider.get(), storageProvider.get(),
                importManagerProvider.get(), downloadManagerProvider.get(), offlineManagerProvider.get(),
                offlineSyncerProvider.get(), uiControllerProvider.get(), trashManagerProvider.get(),
                photoSliceManagerProvider.get(), preferencesProvider.get(), bitmapLoaderProvider.get(),
                localProvider.get(), notificationManagerProvider.get(), notificationChannelsProvider.get(),
                feedManagerProvider.get(), fileTreeSettingsProvider.get(), settingsProvider.get(),
                uploadManagerProvider.get(), webdavClientProvider.get(), logoutListenersProvider.get(),
                commandExecutorProvider.get(), glideProvider.get(), commandDispatcherProvider.get(),
                monitorProvider.get(), galleryDatabaseProvider.get(), feedbackStorageProvider.get(),
                purchaseGateProvider.get(), purchasePlatformProvider.get());
    }

    /**
     * Creates a new LogoutCommandHandlerFactory object.
     *
     * @param contextProvider the context provider
     * @param applicationProvider the application provider
     * @param userSessionProvider the user session provider
     * @param syncManagerProvider the sync manager provider
     * @param credentialsManagerProvider the credentials manager provider
     * @param analyticsProvider the analytics provider
     * @param operationListsProvider the operation lists provider
     * @param storageProvider the storage provider
     * @param importManagerProvider the import manager provider
     * @param downloadManagerProvider the download manager provider
     * @param offlineManagerProvider the offline manager provider
     * @param offlineSyncerProvider the offline syncer provider
     * @param uiControllerProvider the ui controller provider
     * @param trashManagerProvider the trash manager provider
     * @param photoSliceManagerProvider the photo slice manager provider
     * @param preferencesProvider the preferences provider
     * @param bitmapLoaderProvider the bitmap loader provider
     * @param localProvider the local provider
     * @param notificationManagerProvider the notification manager provider
     * @param notificationChannelsProvider the notification channels provider
     * @param feedManagerProvider the feed manager provider
     * @param fileTreeSettingsProvider the file tree settings provider
     * @param settingsProvider the settings provider
     * @param uploadManagerProvider the upload manager provider
     * @param webdavClientProvider the webdav client provider
     * @param logoutListenersProvider the logout listeners provider
     * @param commandExecutorProvider the command executor provider
     * @param glideProvider the glide provider
     * @param commandDispatcherProvider the command dispatcher provider
     * @param monitorProvider the monitor provider
     * @param galleryDatabaseProvider the gallery database provider
     * @param feedbackStorageProvider the feedback storage provider
     * @param purchaseGateProvider the purchase gate provider
     * @param purchasePlatformProvider the purchase platform provider
     * @return the logout command handler factory
     */
    public static LogoutCommandHandlerFactory create(final Provider<Context> contextProvider,
            final Provider<DiskApplication> applicationProvider,
            final Provider<Credentials2> userSessionProvider, final Provider<SyncSettings> syncManagerProvider,
            final Provider<CredentialsManager> credentialsManagerProvider,
            final Provider<EventSink> analyticsProvider, final Provider<OperationLists> operationListsProvider,
            final Provider<Storage> storageProvider, final Provider<ImportStorage> importManagerProvider,
            final Provider<DownloadQueueManager> downloadManagerProvider,
            final Provider<OfflineProgressListener> offlineManagerProvider,
            final Provider<OfflineDirsTable> offlineSyncerProvider,
            final Provider<SortManager> uiControllerProvider,
            final Provider<TrashRepository> trashManagerProvider,
            final Provider<MomentsStore> photoSliceManagerProvider,
            final Provider<SharedPreferences> preferencesProvider,
            final Provider<PreviewCacheStore> bitmapLoaderProvider,
            final Provider<DiskDatabase> localProvider,
            final Provider<NotificationManager> notificationManagerProvider,
            final Provider<PushRegistrator> notificationChannelsProvider,
            final Provider<FeedBlockDao> feedManagerProvider,
            final Provider<SharedPreferences> fileTreeSettingsProvider,
            final Provider<SettingsManager> settingsProvider,
            final Provider<UploadQueue> uploadManagerProvider,
            final Provider<WebdavClient.ClientPool> webdavClientProvider,
            final Provider<Set<OnFinishedCallback>> logoutListenersProvider,
            final Provider<CommandScheduler> commandExecutorProvider, final Provider<Glide> glideProvider,
            final Provider<RequestListener> commandDispatcherProvider,
            final Provider<MediaMonitor> monitorProvider,
            final Provider<PreviewsQueries> galleryDatabaseProvider,
            final Provider<FormStorage> feedbackStorageProvider,
            final Provider<InAppPurchaseToggle> purchaseGateProvider,
            final Provider<PurchaseController2> purchasePlatformProvider) {
        // Static entry point used in place of the constructor; it only wraps the providers and
        // resolves none of them.
        return new LogoutCommandHandlerFactory(contextProvider, applicationProvider, userSessionProvider,
                syncManagerProvider, credentialsManagerProvider, analyticsProvider, operationListsProvider,
                storageProvider, importManagerProvider, downloadManagerProvider, offlineManagerProvider,
                offlineSyncerProvider, uiControllerProvider, trashManagerProvider, photoSliceManagerProvider,
                preferencesProvider, bitmapLoaderProvider, localProvider, notificationManagerProvider,
                notificationChannelsProvider, feedManagerProvider, fileTreeSettingsProvider, settingsProvider,
                uploadManagerProvider, webdavClientProvider, logoutListenersProvider,
                commandExecutorProvider, glideProvider, commandDispatcherProvider, monitorProvider,
                galleryDatabaseProvider, feedbackStorageProvider, purchaseGateProvider,
                purchasePlatformProvider);
    }

    /**
     * Creates the instance.
     *
     * @return the logout command handler
     */
    public LogoutCommandHandler createInstance() {
        // Delegates to newInstance so get() and direct static use share one construction path and
        // one argument order.
        return newInstance(contextProvider, applicationProvider, userSessionProvider, syncManagerProvider,
                credentialsManagerProvider, analyticsProvider, operationListsProvider, storageProvider,
                importManagerProvider, downloadManagerProvider, offlineManagerProvider, offlineSyncerProvider,
                uiControllerProvider, trashManagerProvider, photoSliceManagerProvider, preferencesProvider,
                bitmapLoaderProvider, localProvider, notificationManagerProvider,
                notificationChannelsProvider, feedManagerProvider, fileTreeSettingsProvider,
                settingsProvider, uploadManagerProvider, webdavClientProvider, logoutListenersProvider,
                commandExecutorProvider, glideProvider, commandDispatcherProvider, monitorProvider,
                galleryDatabaseProvider, feedbackStorageProvider, purchaseGateProvider,
                purchasePlatformProvider);
    }

    /**
     * Dagger Factory contract: every call builds a new LogoutCommandHandler.
     */
    @Override
    public Object get() {
        return createInstance();
    }
}
