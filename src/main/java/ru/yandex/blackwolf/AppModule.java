/*
 * Per-account dependency module: it holds the user's Credentials2 and supplies the objects the app
 * is wired from, including the shared OkHttp client, the DataSync client, the REST client, the
 * navigation menu and the listeners run at application start. Most provide methods return an
 * implementation unchanged under an interface type. The ones with logic choose an object from the
 * account state, a feature toggle, the Android version or the package name. Dagger Factory classes
 * such as ActionSetFactory call these methods and reject a null result, so a provide method must
 * not return null.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.SchedulerSource;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yandex.datasync.LogLevel;
import com.yandex.datasync.YDSContext;
import com.yandex.disk.rest.ResourcesArgs;
import com.yandex.disk.rest.exceptions.ServerIOException;
import com.yandex.disk.rest.json.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.Dns;

import ru.yandex.account.Account3;
import ru.yandex.blackwolf.ads.FeedAdsManager;
import ru.yandex.blackwolf.analytics.BadgeSettingsReporter;
import ru.yandex.blackwolf.analytics.GalleryAnalyticsCommandRequest;
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;
import ru.yandex.blackwolf.callbacks.OnFinishedCallback;
import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;
import ru.yandex.blackwolf.commonactions.CachePartitionSource;
import ru.yandex.blackwolf.commonactions.CopyFilesActionFactory;
import ru.yandex.blackwolf.commonactions.DownloadAndOpenFileActionFactory;
import ru.yandex.blackwolf.commonactions.DownloadFileAndReturnAsResultActionFactory;
import ru.yandex.blackwolf.commonactions.EditInAviaryActionInternalFactory;
import ru.yandex.blackwolf.commonactions.MoveFilesActionCreator;
import ru.yandex.blackwolf.commonactions.SettingsCachePartitionSource;
import ru.yandex.blackwolf.commonactions.SetAsFileActionFactory;
import ru.yandex.blackwolf.commonactions.ShareFileContentActionFactory;
import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;
import ru.yandex.blackwolf.commonactions.UploadNowActionFactory;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.features.UploadNotificationToggle;
import ru.yandex.blackwolf.feed.ActiveBlocks;
import ru.yandex.blackwolf.feed.FeedAdsProvider;
import ru.yandex.blackwolf.feed.FeedLoader;
import ru.yandex.blackwolf.feed.FeedParams;
import ru.yandex.blackwolf.feed.FeedPartition;
import ru.yandex.blackwolf.feed.FeedScreen;
import ru.yandex.blackwolf.feed.FeedScreenProvider;
import ru.yandex.blackwolf.gallery.actions.ActivityFileItemActionFactory;
import ru.yandex.blackwolf.gallery.actions.ActivityTrackActionFactory;
import ru.yandex.blackwolf.gallery.actions.DirActionFactory;
import ru.yandex.blackwolf.gallery.actions.DirEntryActionFactory;
import ru.yandex.blackwolf.gallery.actions.DirInfoActionFactory;
import ru.yandex.blackwolf.gallery.actions.EntryActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemListActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemsActionFactory;
import ru.yandex.blackwolf.gallery.actions.GalleryEditInAviaryActionFactory;
import ru.yandex.blackwolf.gallery.actions.MediaItemActionFactory;
import ru.yandex.blackwolf.gallery.actions.MediaItemsActionFactory;
import ru.yandex.blackwolf.gallery.data.command.CheckHashCalculationTriggerCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandRequest;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.notes.NotesPartition;
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.notifications.NotificationRefreshListener;
import ru.yandex.blackwolf.notifications.SharedPreferencesNotificationChecker;
import ru.yandex.blackwolf.notifications.oreo.ChannelEnabledChecker;
import ru.yandex.blackwolf.offline.operations.ProcessorResolver;
import ru.yandex.blackwolf.offline.operations.ProcessorResolverImpl;
import ru.yandex.blackwolf.pin.PinProtectedActivityDelegateFactory;
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;
import ru.yandex.blackwolf.photoslice.CreateFilesAlbumActionFactory;
import ru.yandex.blackwolf.provider.DiskContracts;
import ru.yandex.blackwolf.remote.YandexRestClient;
import ru.yandex.blackwolf.rest.TokenNotFoundException;
import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.routers.SettingsNotificationRouter;
import ru.yandex.blackwolf.search.SearchStorage;
import ru.yandex.blackwolf.service.CommandJobInfoFactory;
import ru.yandex.blackwolf.service.PhotoUploadJobConfigurator;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AlbumSettingsPreferences;
import ru.yandex.blackwolf.settings.AutouploadDirsPreferences;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.smartrate.CredentialsEmailProvider;
import ru.yandex.blackwolf.smartrate.SmartRateTextProvider;
import ru.yandex.blackwolf.smartrate.SmartRateView;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.trash.TrashPartition;
import ru.yandex.blackwolf.ui.FabExtractorFactory;
import ru.yandex.blackwolf.ui.FragmentViewProvider;
import ru.yandex.blackwolf.ui.FilesPartition;
import ru.yandex.blackwolf.ui.RenameFileActionFactory;
import ru.yandex.blackwolf.upload.FileUploader;
import ru.yandex.blackwolf.upload.NoOpUploadNotifier;
import ru.yandex.blackwolf.upload.RemoteFileUploader;
import ru.yandex.blackwolf.upload.UploadDao;
import ru.yandex.blackwolf.upload.UploadListener;
import ru.yandex.blackwolf.upload.UploadNotifier;
import ru.yandex.blackwolf.upload.UploadRequest;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.AuthInterceptor;
import ru.yandex.blackwolf.util.NetworkUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.TimestampInterceptor;
import ru.yandex.blackwolf.util.TrafficStatsInterceptor;
import ru.yandex.blackwolf.util.TypedPreferences;
import ru.yandex.blackwolf.video.source.SourceFactory;
import ru.yandex.blackwolf.video.source.SourceProvider;

/**
 * AppModuleFactory builds instances from a Credentials2. isAnonymous and getAccount read the
 * stored field, but createDataSyncClient, createRestClient, provideUserSettings and
 * providePromoSettings use the account passed to them.
 */
class AppModule {

    /**
     * 30 seconds in milliseconds (30000), used for the connect, read and write timeouts of the
     * HTTP client built below.
     */
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(30);

    private final Credentials2 account;

    /**
     * The account is fixed for the life of this module.
     */
    public AppModule(Credentials2 account) {
        this.account = account;
    }

    /**
     * The per-user key is the queue URI DiskContracts derives from the account name, so two
     * accounts with the same name yield the same key.
     */
    static String getUserKey(Credentials2 account) {
        return DiskContracts.DiskQueueContract.getQueueUri(account.getAccountName());
    }

    static OkHttpClient buildHttpClient(
            final NetworkUtils networkUtils,
            MockInterceptor mockInterceptor,
            TimestampInterceptor timestampInterceptor,
            TrafficStatsInterceptor trafficStatsInterceptor,
            AuthInterceptor authInterceptor,
            DeveloperSettings developerSettings,
            Dns cache,
            Context context) {
        // Starts from NetworkModule's builder, which also receives the mock interceptor, DNS and
        // developer settings, then adds four application interceptors. OkHttp runs application
        // interceptors in the order they were added, so the auth interceptor sees each request
        // after the NetworkUtils, timestamp and traffic-stats interceptors have handled it;
        // reordering these calls changes what each one sees.
        return NetworkModule.provideHttpClientBuilder(developerSettings, cache, mockInterceptor, context)
                .addInterceptor(networkUtils)
                .addInterceptor(timestampInterceptor)
                .addInterceptor(trafficStatsInterceptor)
                .addInterceptor(authInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    boolean isAnonymous() {
        return account.isAnonymous();
    }

    Credentials2 getAccount() {
        return account;
    }

    /**
     * ActionSetFactory calls this on every request, so each caller gets its own new mutable set
     * and entries added to one set never show up in another.
     */
    Set<ApplicationStartedListener> createActionSet() {
        return new HashSet<>();
    }

    static ApplicationStartedListener analyticsSink(BadgeSettingsReporter sink, BadgeFeatureToggle badgeFeatureToggle) {
        // The toggle is read once, when the listener is provided. If it is off, the result is an
        // empty lambda, and turning the toggle on later does not change a listener that was
        // already handed out.
        if (!badgeFeatureToggle.getEnabled()) {
            return () -> {};
        }
        return sink;
    }

    static ApplicationStartedListener wrapSink(UploadQueueReporter wrap) {
        return wrap;
    }

    /**
     * The lambda defers the settings lookup and the report until the application-start callback
     * fires, so the mode reported is the one current at that moment, not at wiring time.
     */
    static ApplicationStartedListener autoUploadSink(SettingsManager settingsManager, Credentials2 account, TechEventsAgent techEventsAgent) {
        return () -> sendAutoUploadMode(settingsManager, account, techEventsAgent);
    }

    static FileUploader asUploadQueue(RemoteFileUploader wrap) {
        return wrap;
    }

    static UploadDao asUploadSink(UploadRequest wrap) {
        return wrap;
    }

    static AutoUploadSettings providePromoSettings(SettingsManager settingsManager, Credentials2 account) {
        return Preconditions2.checkNotNull(settingsManager.forUser(account)).getPromoSettings();
    }

    private static void sendAutoUploadMode(SettingsManager settingsManager, Credentials2 account, TechEventsAgent eventsAgent) {
        // The event carries a one-entry map whose "value" key holds the photo upload setting read
        // at the moment of sending. Collections.singletonMap returns a map that cannot be
        // modified.
        Map<String, Object> params = Collections.singletonMap("value", Preconditions2.checkNotNull(settingsManager.forUser(account)).getPromoSettings().getPhotoUpload());
        eventsAgent.reportEvent("autoupload_mode", params);
    }

    /**
     * openFragmentSix is called each time the returned callback runs with an activity, not when
     * the callback is created.
     */
    Marker createStartActivityAction(NavigationIntents intents) {
        return (activity) -> startActivity(intents, activity);
    }

    private static void startActivity(NavigationIntents navigationIntents, androidx.fragment.app.FragmentActivity activity) {
        activity.startActivity(navigationIntents.openFragmentSix());
    }

    /**
     * The request object is built anew on every application start and sent through
     * RequestListener. createHashCalculationSink below works the same way with a different request
     * type.
     */
    static ApplicationStartedListener createGalleryAnalyticsSink(RequestListener requestListener) {
        return () -> sendGalleryAnalytics(requestListener);
    }

    private static void sendGalleryAnalytics(RequestListener requestListener) {
        requestListener.onRequest(new GalleryAnalyticsCommandRequest());
    }

    static ApplicationStartedListener createHashCalculationSink(RequestListener requestListener) {
        return () -> triggerHashCalculation(requestListener);
    }

    private static void triggerHashCalculation(RequestListener requestListener) {
        requestListener.onRequest(new CheckHashCalculationTriggerCommandRequest());
    }

    static FileUploader asUploadQueue2(RemoteFileUploader wrap) {
        return wrap;
    }

    static UploadDao asUploadSink2(UploadRequest wrap) {
        return wrap;
    }

    static FileUploader asUploadQueue3(RemoteFileUploader wrap) {
        return wrap;
    }

    static UploadDao asUploadSink3(UploadRequest wrap) {
        return wrap;
    }

    /**
     * The account parameter, not the module's field, decides whether this may run. An anonymous
     * account throws IllegalStateException before any DataSync object is created.
     */
    com.yandex.datasync.DataSync createDataSyncClient(Context context, Credentials2 account, OkHttpClient httpClient, String serverUrl, Diagnostics diagnostics) {
        if (account.isAnonymous()) {
            throw new IllegalStateException("can not init that object for anonymous");
        }

        Long uid = account.getUid();
        // A missing uid maps to -1 so the session still gets a key: a null uid gives "-1", and a
        // uid of 42 gives "42".
        com.yandex.datasync.SessionProvider sessionProvider = com.yandex.datasync.SessionProvider.forUid(String.valueOf(uid == null ? -1L : uid));

        com.yandex.datasync.ClientConfig config = new com.yandex.datasync.ClientConfig.Builder()
                .setBaseUrl(serverUrl)
                .setSessionProvider(sessionProvider)
                .setExceptionMapper(new com.yandex.datasync.internal.errors.ApiExceptionMapper())
                .setLogLevel(DebugFlags.DEBUG ? LogLevel.DEBUG : LogLevel.ERROR)
                .setHttpClient(httpClient)
                .setSyncPolicy(new com.yandex.datasync.SyncPolicy() {
                    // Only the dataset ".ext.lenta@lenta_blocks" is reset; every other name
                    // returns false. getSyncDatasetNames and createLentaSource use the same
                    // string, so renaming the dataset means changing all three.
                    @Override
                    public boolean shouldReset(YDSContext ydsContext, String s) {
                        return s.equals(".ext.lenta@lenta_blocks");
                    }
                })
                .setErrorReporter((com.yandex.datasync.ErrorReporter) diagnostics::logError)
                .build();
        com.yandex.datasync.DataSync dataSync = new com.yandex.datasync.DataSync(context);
        // init runs with the finished config before the client is returned, so callers always
        // receive an initialised instance.
        dataSync.init(config);
        return dataSync;
    }

    FooterAdapter buildNavigationMenu() {
        FooterAdapter navigationMenu = new FooterAdapter();
        // The first arguments run 0, 1, 3, 6, 7, 5: they do not follow the order of these calls
        // and skip 2 and 4.
        navigationMenu.addItem(0, R.string.navigation_menu_item_feed, R.drawable.selector_nd_feed, R.id.feed, FeedPartition.class);
        navigationMenu.addItem(1, R.string.navigation_menu_item_files, R.drawable.selector_nd_files, R.id.files, FilesPartition.class);
        navigationMenu.addItem(3, R.string.navigation_menu_item_gallery, R.drawable.selector_nd_photos, R.id.gallery, GalleryPartition.class);
        navigationMenu.addItem(6, R.string.navigation_menu_item_notes, R.drawable.selector_nd_notes, R.id.notes, NotesPartition.class);
        navigationMenu.addItem(7, R.string.navigation_menu_item_albums, R.drawable.selector_nd_albums, R.id.albums, AlbumsPartition.class);
        // Trash is the only item given -1 in place of an R.id value.
        navigationMenu.addItem(5, R.string.navigation_menu_item_trash, R.drawable.selector_nd_trash, -1, TrashPartition.class);
        return navigationMenu;
    }

    /**
     * Each call returns a new mutable list. Its first name is also the one the DataSync reset
     * policy matches and createLentaSource loads.
     */
    List<String> getSyncDatasetNames() {
        List<String> list = new ArrayList<>();
        list.add(".ext.lenta@lenta_blocks");
        list.add(".ext.yanotes@notes");
        return list;
    }

    /**
     * Exposes the adapter's order map so it can be injected separately from the adapter itself.
     */
    Map<Integer, Integer> getMenuOrder(FooterAdapter navigationMenuAdapter) {
        return navigationMenuAdapter.getOrder();
    }

    /**
     * The two overloads differ only in parameter type, and that type alone decides which
     * preferences wrapper's SharedPreferences is returned.
     */
    SharedPreferences getPreferences(AlbumSettingsPreferences albumSettingsPreferences) {
        return albumSettingsPreferences.getPreferences();
    }

    SharedPreferences getPreferences(AutouploadDirsPreferences autouploadDirsPreferences) {
        return autouploadDirsPreferences.getPreferences();
    }

    MediaScannerReceiver.ScanActionListener createMediaScannerListener(RequestListener requestListener) {
        return (action) -> onMediaScanned(requestListener, action);
    }

    private static void onMediaScanned(RequestListener requestListener, String action) {
        // The verbose log is written only when DebugFlags.DEBUG is set, and it is written for
        // every action, not just mounted ones.
        if (DebugFlags.DEBUG) {
            AppLog.verbose("GalleryMediaScannerListener", "onReceive");
        }

        // Only ACTION_MEDIA_MOUNTED triggers a gallery init request. Because the constant is the
        // receiver of equals, a null action is ignored instead of throwing.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            requestListener.onRequest(new InitGalleryCommandRequest());
        }
    }

    /**
     * This method and the similar one-line binders below add no logic. Each returns its concrete
     * argument as the interface type, so swapping an implementation only means changing the
     * parameter type.
     */
    CachePartitionSource provideCachePartitionSource(SettingsCachePartitionSource impl) {
        return impl;
    }

    DirInfoActionFactory provideDirInfoActionFactory(MoveFilesActionCreator impl) {
        return impl;
    }

    FileItemsActionFactory provideFileItemsActionFactory(CreateFilesAlbumActionFactory impl) {
        return impl;
    }

    EntryActionFactory provideEntryActionFactory(SetAsFileActionFactory impl) {
        return impl;
    }

    FileItemActionFactory provideFileItemActionFactory(DownloadAndOpenFileActionFactory impl) {
        return impl;
    }

    ActivityFileItemActionFactory provideActivityFileItemActionFactory(DownloadFileAndReturnAsResultActionFactory impl) {
        return impl;
    }

    MediaItemActionFactory provideMediaItemActionFactory(GalleryEditInAviaryActionFactory impl) {
        return impl;
    }

    FileItemListActionFactory provideFileItemListActionFactory(SharePublicLinkActionFactory impl) {
        return impl;
    }

    DirEntryActionFactory provideDirEntryActionFactory(RenameFileActionFactory impl) {
        return impl;
    }

    DirActionFactory provideDirActionFactory(CopyFilesActionFactory impl) {
        return impl;
    }

    ActivityTrackActionFactory provideActivityTrackActionFactory(UploadNowActionFactory impl) {
        return impl;
    }

    MediaItemsActionFactory provideMediaItemsActionFactory(ShareFileContentActionFactory impl) {
        return impl;
    }

    FileItemFlagActionFactory provideFileItemFlagActionFactory(EditInAviaryActionInternalFactory impl) {
        return impl;
    }

    StartupRouter provideStartupRouter(MainRouter router) {
        return router;
    }

    CommandQueueProvider provideCommandQueueProvider(Provider<SchedulerSource> commandRegistry) {
        // The method reference calls commandRegistry.get() each time the returned
        // CommandQueueProvider is used, so no SchedulerSource is resolved when this method runs.
        return commandRegistry::get;
    }

    NotificationEnabledChecker provideNotificationEnabledChecker(SharedPreferencesNotificationChecker notificationEnabledChecker, ChannelEnabledChecker checker) {
        // The version check happens once, at provide time: when isAtLeastO() is true, the channel
        // checker is returned, otherwise the SharedPreferences-based one. Both arrive as
        // parameters, so both are built even though only one is used.
        return ru.yandex.blackwolf.util.DeviceUtils2.AndroidO.isAtLeastO() ? checker : notificationEnabledChecker;
    }

    NotificationRefreshListener provideNotificationRefreshListener(SettingsNotificationRouter impl) {
        return impl;
    }

    ProcessorResolver provideProcessorResolver(ProcessorResolverImpl impl) {
        return impl;
    }

    PinProtectedDelegateFactory providePinProtectedDelegateFactory(PinProtectedActivityDelegateFactory impl) {
        return impl;
    }

    YandexRestClient createRestClient(Credentials2 account, OkHttpClient client, String hostUrl) {
        if (!account.isAnonymous()) {
            // Both branches hand YandexRestClient a builder from client.newBuilder() rather than
            // the shared client. For anonymous accounts only getResources is overridden; every
            // other call behaves as it does for a signed-in account.
            return new YandexRestClient(client.newBuilder(), hostUrl);
        }

        // Anonymous users have no token, so resource requests fail right away.
        return new YandexRestClient(client.newBuilder(), hostUrl) {
            @Override
            public Resource getResources(ResourcesArgs args) throws IOException, ServerIOException {
                throw new TokenNotFoundException();
            }
        };
    }

    CommandJobInfoFactory.JobConstraintChecker provideJobConstraintChecker(PhotoUploadJobConfigurator impl) {
        return impl;
    }

    UserSettings provideUserSettings(SettingsManager settingsManager, Credentials2 account) {
        // Uses the same lookup as providePromoSettings but returns the whole UserSettings;
        // provideTypedPreferences takes its prefs from this object.
        return Preconditions2.checkNotNull(settingsManager.forUser(account));
    }

    OnFinishedCallback provideSearchFinishedCallback(SearchStorage searchStorage) {
        return searchStorage;
    }

    OnFinishedCallback provideFeedFinishedCallback(FeedLoader feedLoader) {
        return feedLoader;
    }

    UploadListener provideUploadListener(Provider<UploadNotifier> notifier, UploadNotificationToggle toggle) {
        // The toggle is read once per provide. UploadNotifier comes through a Provider, so it is
        // created only when the toggle is on; otherwise the shared NoOpUploadNotifier.INSTANCE is
        // returned.
        if (toggle.getEnabled()) {
            return notifier.get();
        }

        return NoOpUploadNotifier.INSTANCE;
    }

    Set<FeedScreen> emptyFeedItemTypes() {
        // The set is immutable, so any attempt to add to it throws UnsupportedOperationException.
        return Collections.emptySet();
    }

    TypedPreferences provideTypedPreferences(UserSettings userSettings) {
        return userSettings.getPrefs();
    }

    FeedLoader createSyncSettingsSource(Context context, FeedParams impl) {
        String packageName;
        String suffix;
        packageName = context.getPackageName();
        int tmp = -1;
        // The package name picks the suffix in two steps: this switch maps it to a code, and the
        // next maps the code to a suffix. For example, "ru.yandex.blackwolf.qa" gives 1 and then
        // "qa", while any unlisted package keeps -1 and falls to the default, "stable".
        switch (packageName) {
            case "ru.yandex.blackwolf.debug":
                tmp = 0;
                break;
            case "ru.yandex.blackwolf.qa":
                tmp = 1;
                break;
        }

        switch (tmp) {
            case 0:
                suffix = "debug";
                break;
            case 1:
                suffix = "qa";
                break;
            default://stable
                suffix = "stable";
        }

        // The suffix is appended to a fixed prefix, so the debug package asks FeedParams for a
        // name ending in mobile_settings_debug.
        return impl.create(".pub.yadisk@mobile_settings_" + suffix);
    }

    FeedLoader createLentaSource(FeedParams impl) {
        // The dataset name is the same one the DataSync reset policy matches.
        return impl.create(".ext.lenta@lenta_blocks");
    }

    SourceProvider provideSourceProvider(SourceFactory impl) {
        return impl;
    }

    FeedScreenProvider provideFeedScreenProvider(Set<FeedScreen> items) {
        // Each call wraps the injected FeedScreen set in a new ActiveBlocks.
        return new ActiveBlocks(items);
    }

    FeedScreenProvider provideAdsFeedScreenProvider(FeedAdsManager items) {
        // FeedAdsManager fills two roles: FeedScreenProvider here and FeedAdsProvider below,
        // reached through FeedListFactory and FeedAdsProviderFactory.
        return items;
    }

    FeedAdsProvider provideFeedAdsProvider(FeedAdsManager manager) {
        return manager;
    }

    SmartRateView provideSmartRateView(MainRouter impl) {
        // MainRouter is also bound as StartupRouter in provideStartupRouter.
        return impl;
    }

    SmartRateTextProvider provideSmartRateTextProvider(CredentialsEmailProvider impl) {
        return impl;
    }

    boolean hasValidToken(CredentialsManager credentialsManager) {
        // The active account info is cast to Account3, so any other type there throws
        // ClassCastException. A null account info returns false without a token check.
        Account3 accountInfo = (Account3) credentialsManager.getActiveAccountInfo();
        return accountInfo != null && accountInfo.hasToken();
    }

    FabExtractorFactory createFabExtractorFactory() {
        // Because of the constructor reference, each call of the returned factory creates a new
        // FragmentViewProvider.
        return FragmentViewProvider::new;
    }
}
