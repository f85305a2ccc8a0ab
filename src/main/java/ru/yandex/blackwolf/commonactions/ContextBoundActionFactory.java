/*
 * Builds ErrorReportCommand objects for a dependency-injection graph. The constructor, or the
 * static create, stores one javax.inject Provider per dependency. Each call to get() goes through
 * provideInstance into the static createInstance, which asks every provider for its value and
 * passes the results by position to the ErrorReportCommand constructor. Nothing is cached here, so
 * each get() gives a new command and queries every provider again; whether those providers return
 * shared objects is up to them. The two Integer providers are unboxed before the call, so only
 * parameter order, not type, keeps limit and retryCount apart.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.util.Map;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.IntegerQualifier;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.download.DownloadQueueDao;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.power.PowerStatusReader;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.ExternalViewerReportStore;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.DeviceYearClass;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.InstallationId;
import ru.yandex.blackwolf.util.TimestampInterceptor;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.utils.FileInfoCollector;

/**
 * Implements the raw dagger.internal.Factory, so get() is typed Object; callers that want the
 * concrete ErrorReportCommand type use provideInstance or createInstance.
 */
public final class ContextBoundActionFactory implements dagger.internal.Factory {

    private final Provider<Context> context;
    private final Provider<Resources> resources;
    /**
     * The field name differs from its type Credentials2. Go by the type when wiring.
     */
    private final Provider<Credentials2> eventGateway;
    private final Provider<CredentialsManager> credentialsManager;
    /**
     * Provider of SettingsManager; the separate UserSettings dependency arrives through
     * appSettings below.
     */
    private final Provider<SettingsManager> settingsHolder;
    private final Provider<UserSettings> appSettings;
    private final Provider<InstallationId> installationId;
    /**
     * Provider of UploadQueue, whatever the field name says.
     */
    private final Provider<UploadQueue> uploadManager;
    /**
     * Provider of DiskDatabase; the type, not the name mediaProvider, decides what is wired here.
     */
    private final Provider<DiskDatabase> mediaProvider;
    private final Provider<Storage> storage;
    /**
     * Provider of CachePartitionSource; ActionHelper objects are built by ContextStatsFactory in
     * this package, not taken from this field.
     */
    private final Provider<CachePartitionSource> actionHelper;
    /**
     * Provider of EventSink, despite the name fileLoader.
     */
    private final Provider<EventSink> fileLoader;
    private final Provider<ContentResolver> contentResolver;
    /**
     * Provider of StorageList, despite the name autoUploadObserver.
     */
    private final Provider<StorageList> autoUploadObserver;
    /**
     * Provider of NetworkState; the Android ConnectivityManager comes separately through
     * connectivityManager.
     */
    private final Provider<NetworkState> connectivityMonitor;
    private final Provider<TimestampInterceptor> timestampInterceptor;
    private final Provider<ConnectivityManager> connectivityManager;
    private final Provider<CrashReporter> crashReporter;
    private final Provider<Clock> clock;
    private final Provider<PackageManager> packageManager;
    /**
     * Provider of ExternalViewerReportStore, despite the name statsLogger.
     */
    private final Provider<ExternalViewerReportStore> statsLogger;
    /**
     * Provider of CleanupPolicy, despite the name cleanupJob.
     */
    private final Provider<CleanupPolicy> cleanupJob;
    private final Provider<DeviceYearClass> deviceYearClass;
    private final Provider<FileSystem> fileSystem;
    /**
     * Supplies a whole map from Integer keys to DiskLruCacheWrapper2 values; the map is passed to
     * the command as the provider returns it, and no key is looked up here.
     */
    private final Provider<Map<Integer, DiskLruCacheWrapper2>> cacheMap;
    private final Provider<IntegerQualifier.AntiBlockState> antiBlockState;
    /**
     * First of two Provider<Integer> fields. createInstance unboxes it with intValue(), so a null
     * from this provider throws NullPointerException before any command exists. Because retryCount
     * has the same type, the compiler cannot catch the two being swapped in any argument list.
     */
    private final Provider<Integer> limit;
    /**
     * Provider of AutouploadDecider, despite the name autoUploadFilter.
     */
    private final Provider<AutouploadDecider> autoUploadFilter;
    /**
     * Provider of DiskServicesAnalyzer, despite the name appConfig.
     */
    private final Provider<DiskServicesAnalyzer> appConfig;
    /**
     * Provider of FileUriProvider; PreviewTaskProviderFactory in this package builds objects of
     * this type with a no-argument constructor.
     */
    private final Provider<FileUriProvider> previewTaskFactory;
    private final Provider<ExperimentsStorage> experiments;
    /**
     * Provider of MomentsStore, despite the name photoSlice.
     */
    private final Provider<MomentsStore> photoSlice;
    /**
     * Provider of GalleryDataProvider, despite the name galleryDatabase.
     */
    private final Provider<GalleryDataProvider> galleryDatabase;
    private final Provider<BucketAlbumsProvider> bucketAlbumsProvider;
    /**
     * Provider of PowerStatusReader, despite the name powerMonitor.
     */
    private final Provider<PowerStatusReader> powerMonitor;
    /**
     * Second Integer provider, unboxed like limit. It fills the int parameter that follows
     * powerMonitor in the ErrorReportCommand constructor, and limit fills the one after
     * antiBlockState.
     */
    private final Provider<Integer> retryCount;
    /**
     * Provider of DownloadQueueDao, despite the name downloadQueue.
     */
    private final Provider<DownloadQueueDao> downloadQueue;
    private final Provider<FileInfoCollector> fileInfoCollector;

    /**
     * Only stores the providers and calls none of them. Building this factory creates no
     * dependency, and a provider that fails only fails once a command is requested.
     */
    public ContextBoundActionFactory(Provider<Context> context, Provider<Resources> resources, Provider<Credentials2> eventGateway, Provider<CredentialsManager> credentialsManager, Provider<SettingsManager> settingsHolder, Provider<UserSettings> appSettings, Provider<InstallationId> installationId, Provider<UploadQueue> uploadManager, Provider<DiskDatabase> mediaProvider, Provider<Storage> storage, Provider<CachePartitionSource> actionHelper, Provider<EventSink> fileLoader, Provider<ContentResolver> contentResolver, Provider<StorageList> autoUploadObserver, Provider<NetworkState> connectivityMonitor, Provider<TimestampInterceptor> timestampInterceptor, Provider<ConnectivityManager> connectivityManager, Provider<CrashReporter> crashReporter, Provider<Clock> clock, Provider<PackageManager> packageManager, Provider<ExternalViewerReportStore> statsLogger, Provider<CleanupPolicy> cleanupJob, Provider<DeviceYearClass> deviceYearClass, Provider<FileSystem> fileSystem, Provider<Map<Integer, DiskLruCacheWrapper2>> cacheMap, Provider<IntegerQualifier.AntiBlockState> antiBlockState, Provider<Integer> limit, Provider<AutouploadDecider> autoUploadFilter, Provider<DiskServicesAnalyzer> appConfig, Provider<FileUriProvider> previewTaskFactory, Provider<ExperimentsStorage> experiments, Provider<MomentsStore> photoSlice, Provider<GalleryDataProvider> galleryDatabase, Provider<BucketAlbumsProvider> bucketAlbumsProvider, Provider<PowerStatusReader> powerMonitor, Provider<Integer> retryCount, Provider<DownloadQueueDao> downloadQueue, Provider<FileInfoCollector> fileInfoCollector) {
        this.context = context;
        this.resources = resources;
        this.eventGateway = eventGateway;
        this.credentialsManager = credentialsManager;
        this.settingsHolder = settingsHolder;
        this.appSettings = appSettings;
        this.installationId = installationId;
        this.uploadManager = uploadManager;
        this.mediaProvider = mediaProvider;
        this.storage = storage;
        this.actionHelper = actionHelper;
        this.fileLoader = fileLoader;
        this.contentResolver = contentResolver;
        this.autoUploadObserver = autoUploadObserver;
        this.connectivityMonitor = connectivityMonitor;
        this.timestampInterceptor = timestampInterceptor;
        this.connectivityManager = connectivityManager;
        this.crashReporter = crashReporter;
        this.clock = clock;
        this.packageManager = packageManager;
        this.statsLogger = statsLogger;
        this.cleanupJob = cleanupJob;
        this.deviceYearClass = deviceYearClass;
        this.fileSystem = fileSystem;
        this.cacheMap = cacheMap;
        this.antiBlockState = antiBlockState;
        this.limit = limit;
        this.autoUploadFilter = autoUploadFilter;
        this.appConfig = appConfig;
        this.previewTaskFactory = previewTaskFactory;
        this.experiments = experiments;
        this.photoSlice = photoSlice;
        this.galleryDatabase = galleryDatabase;
        this.bucketAlbumsProvider = bucketAlbumsProvider;
        this.powerMonitor = powerMonitor;
        this.retryCount = retryCount;
        this.downloadQueue = downloadQueue;
        this.fileInfoCollector = fileInfoCollector;
    }

    /**
     * Hands this instance's providers to the static createInstance, so the instance path and the
     * static path build the command the same way.
     */
    public ErrorReportCommand provideInstance() {
        return createInstance(context, resources, eventGateway, credentialsManager, settingsHolder, appSettings, installationId, uploadManager, mediaProvider, storage, actionHelper, fileLoader, contentResolver, autoUploadObserver, connectivityMonitor, timestampInterceptor, connectivityManager, crashReporter, clock, packageManager, statsLogger, cleanupJob, deviceYearClass, fileSystem, cacheMap, antiBlockState, limit, autoUploadFilter, appConfig, previewTaskFactory, experiments, photoSlice, galleryDatabase, bucketAlbumsProvider, powerMonitor, retryCount, downloadQueue, fileInfoCollector);
    }

    /**
     * Entry point used through the raw Factory interface; returns a new ErrorReportCommand on
     * every call.
     */
    @Override
    public Object get() {
        return provideInstance();
    }

    /**
     * Calls each provider's get() in argument order, since Java evaluates arguments left to right.
     * If one throws, the providers after it are not queried and no command is created. For
     * example, a null from limit fails at intValue() after the twenty-six providers before it have
     * already been called.
     */
    public static ErrorReportCommand createInstance(Provider<Context> context, Provider<Resources> resources, Provider<Credentials2> eventGateway, Provider<CredentialsManager> credentialsManager, Provider<SettingsManager> settingsHolder, Provider<UserSettings> appSettings, Provider<InstallationId> installationId, Provider<UploadQueue> uploadManager, Provider<DiskDatabase> mediaProvider, Provider<Storage> storage, Provider<CachePartitionSource> actionHelper, Provider<EventSink> fileLoader, Provider<ContentResolver> contentResolver, Provider<StorageList> autoUploadObserver, Provider<NetworkState> connectivityMonitor, Provider<TimestampInterceptor> timestampInterceptor, Provider<ConnectivityManager> connectivityManager, Provider<CrashReporter> crashReporter, Provider<Clock> clock, Provider<PackageManager> packageManager, Provider<ExternalViewerReportStore> statsLogger, Provider<CleanupPolicy> cleanupJob, Provider<DeviceYearClass> deviceYearClass, Provider<FileSystem> fileSystem, Provider<Map<Integer, DiskLruCacheWrapper2>> cacheMap, Provider<IntegerQualifier.AntiBlockState> antiBlockState, Provider<Integer> limit, Provider<AutouploadDecider> autoUploadFilter, Provider<DiskServicesAnalyzer> appConfig, Provider<FileUriProvider> previewTaskFactory, Provider<ExperimentsStorage> experiments, Provider<MomentsStore> photoSlice, Provider<GalleryDataProvider> galleryDatabase, Provider<BucketAlbumsProvider> bucketAlbumsProvider, Provider<PowerStatusReader> powerMonitor, Provider<Integer> retryCount, Provider<DownloadQueueDao> downloadQueue, Provider<FileInfoCollector> fileInfoCollector) {
        return new ErrorReportCommand(context.get(), resources.get(), eventGateway.get(), credentialsManager.get(), settingsHolder.get(), appSettings.get(), installationId.get(), uploadManager.get(), mediaProvider.get(), storage.get(), actionHelper.get(), fileLoader.get(), contentResolver.get(), autoUploadObserver.get(), connectivityMonitor.get(), timestampInterceptor.get(), connectivityManager.get(), crashReporter.get(), clock.get(), packageManager.get(), statsLogger.get(), cleanupJob.get(), deviceYearClass.get(), fileSystem.get(), cacheMap.get(), antiBlockState.get(), limit.get().intValue(), autoUploadFilter.get(), appConfig.get(), previewTaskFactory.get(), experiments.get(), photoSlice.get(), galleryDatabase.get(), bucketAlbumsProvider.get(), powerMonitor.get(), retryCount.get().intValue(), downloadQueue.get(), fileInfoCollector.get());
    }

    /**
     * Static builder for the factory itself; it wraps the same providers without calling any of
     * them.
     */
    public static ContextBoundActionFactory create(Provider<Context> context, Provider<Resources> resources, Provider<Credentials2> eventGateway, Provider<CredentialsManager> credentialsManager, Provider<SettingsManager> settingsHolder, Provider<UserSettings> appSettings, Provider<InstallationId> installationId, Provider<UploadQueue> uploadManager, Provider<DiskDatabase> mediaProvider, Provider<Storage> storage, Provider<CachePartitionSource> actionHelper, Provider<EventSink> fileLoader, Provider<ContentResolver> contentResolver, Provider<StorageList> autoUploadObserver, Provider<NetworkState> connectivityMonitor, Provider<TimestampInterceptor> timestampInterceptor, Provider<ConnectivityManager> connectivityManager, Provider<CrashReporter> crashReporter, Provider<Clock> clock, Provider<PackageManager> packageManager, Provider<ExternalViewerReportStore> statsLogger, Provider<CleanupPolicy> cleanupJob, Provider<DeviceYearClass> deviceYearClass, Provider<FileSystem> fileSystem, Provider<Map<Integer, DiskLruCacheWrapper2>> cacheMap, Provider<IntegerQualifier.AntiBlockState> antiBlockState, Provider<Integer> limit, Provider<AutouploadDecider> autoUploadFilter, Provider<DiskServicesAnalyzer> appConfig, Provider<FileUriProvider> previewTaskFactory, Provider<ExperimentsStorage> experiments, Provider<MomentsStore> photoSlice, Provider<GalleryDataProvider> galleryDatabase, Provider<BucketAlbumsProvider> bucketAlbumsProvider, Provider<PowerStatusReader> powerMonitor, Provider<Integer> retryCount, Provider<DownloadQueueDao> downloadQueue, Provider<FileInfoCollector> fileInfoCollector) {
        return new ContextBoundActionFactory(context, resources, eventGateway, credentialsManager, settingsHolder, appSettings, installationId, uploadManager, mediaProvider, storage, actionHelper, fileLoader, contentResolver, autoUploadObserver, connectivityMonitor, timestampInterceptor, connectivityManager, crashReporter, clock, packageManager, statsLogger, cleanupJob, deviceYearClass, fileSystem, cacheMap, antiBlockState, limit, autoUploadFilter, appConfig, previewTaskFactory, experiments, photoSlice, galleryDatabase, bucketAlbumsProvider, powerMonitor, retryCount, downloadQueue, fileInfoCollector);
    }
}
