/*
 * Dagger Factory for DocumentTreeRootRequestSecondaryStoragePermissionFactory. It keeps the five
 * providers given to its constructor or to newFactory. get() goes through createInstance to the
 * static create, which builds a new factory each time. The providers are passed along as they are,
 * so no dependency is resolved when the factory is produced, only when it later creates an action.
 */
package ru.yandex.blackwolf.permission;

import android.content.ContentResolver;
import android.os.storage.StorageManager;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;

public final class DocumentTreeRootRequestSecondaryStoragePermissionFactory_Factory implements dagger.internal.Factory {
    private final Provider<DocumentsTreeManager> storageProvider;

    private final Provider<ContentResolver> contentResolverProvider;

    private final Provider<StorageManager> storageManagerProvider;

    private final Provider<AnalyticsAgent> statsTrackerProvider;

    private final Provider<TechEventsAgent> statsReporterProvider;

    /**
     * statsReporterProvider2 is simply stored in the statsReporterProvider field and passed on
     * unchanged by createInstance.
     */
    public DocumentTreeRootRequestSecondaryStoragePermissionFactory_Factory(Provider<DocumentsTreeManager> storageProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageManager> storageManagerProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider2) {
        this.storageProvider = storageProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.statsTrackerProvider = statsTrackerProvider;
        this.statsReporterProvider = statsReporterProvider2;
    }

    /**
     * Static helper so a factory can be built directly from providers, with no intermediate
     * Factory object.
     */
    public static DocumentTreeRootRequestSecondaryStoragePermissionFactory create(Provider<DocumentsTreeManager> storageProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageManager> storageManagerProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider2) {
        return new DocumentTreeRootRequestSecondaryStoragePermissionFactory(storageProvider, contentResolverProvider, storageManagerProvider, statsTrackerProvider, statsReporterProvider2);
    }

    /**
     * Static builder for this Factory itself. It does not create any DocumentTreeRoot factory yet.
     */
    public static DocumentTreeRootRequestSecondaryStoragePermissionFactory_Factory newFactory(Provider<DocumentsTreeManager> storageProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageManager> storageManagerProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider2) {
        return new DocumentTreeRootRequestSecondaryStoragePermissionFactory_Factory(storageProvider, contentResolverProvider, storageManagerProvider, statsTrackerProvider, statsReporterProvider2);
    }

    /**
     * Typed as Object because the raw Factory interface is implemented. createInstance gives the
     * concrete type.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Each call constructs a fresh factory over the same stored providers; nothing is cached here.
     */
    public DocumentTreeRootRequestSecondaryStoragePermissionFactory createInstance() {
        return create(storageProvider, contentResolverProvider, storageManagerProvider, statsTrackerProvider, statsReporterProvider);
    }
}
