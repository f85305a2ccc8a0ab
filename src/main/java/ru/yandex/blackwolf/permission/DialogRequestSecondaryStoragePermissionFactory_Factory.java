/*
 * Dagger Factory that produces DialogRequestSecondaryStoragePermissionFactory instances from five
 * stored providers. newFactory builds this Factory from the providers. get() routes through
 * createInstance to the static create, which constructs a new factory on every call. The providers
 * are handed on without calling get(), so no dependency is resolved until the produced factory
 * builds an action.
 */
package ru.yandex.blackwolf.permission;

import android.content.ContentResolver;
import android.os.storage.StorageManager;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;

public final class DialogRequestSecondaryStoragePermissionFactory_Factory implements dagger.internal.Factory {
    private final Provider<DocumentsTreeManager> storageProvider;

    private final Provider<ContentResolver> contentResolverProvider;

    private final Provider<StorageManager> storageManagerProvider;

    private final Provider<AnalyticsAgent> statsTrackerProvider;

    private final Provider<TechEventsAgent> statsReporterProvider;

    /**
     * The last parameter is named statsReporterProvider2 but is stored in statsReporterProvider.
     * It is the same provider later handed to create.
     */
    public DialogRequestSecondaryStoragePermissionFactory_Factory(Provider<DocumentsTreeManager> storageProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageManager> storageManagerProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider2) {
        this.storageProvider = storageProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.statsTrackerProvider = statsTrackerProvider;
        this.statsReporterProvider = statsReporterProvider2;
    }

    /**
     * Static so callers that already hold the providers can build the factory without first
     * creating this Factory object.
     */
    public static DialogRequestSecondaryStoragePermissionFactory create(Provider<DocumentsTreeManager> storageProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageManager> storageManagerProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider2) {
        return new DialogRequestSecondaryStoragePermissionFactory(storageProvider, contentResolverProvider, storageManagerProvider, statsTrackerProvider, statsReporterProvider2);
    }

    public static DialogRequestSecondaryStoragePermissionFactory_Factory newFactory(Provider<DocumentsTreeManager> storageProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageManager> storageManagerProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider2) {
        return new DialogRequestSecondaryStoragePermissionFactory_Factory(storageProvider, contentResolverProvider, storageManagerProvider, statsTrackerProvider, statsReporterProvider2);
    }

    /**
     * Returns Object because the class implements the raw Factory type. Callers that need the
     * concrete type can use createInstance instead.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * No caching: each call yields a distinct factory instance, although all of them share the
     * same provider objects stored here.
     */
    public DialogRequestSecondaryStoragePermissionFactory createInstance() {
        return create(storageProvider, contentResolverProvider, storageManagerProvider, statsTrackerProvider, statsReporterProvider);
    }
}
