/*
 * Builds DialogRequestSecondaryStoragePermissionAction objects for a given activity, root document
 * and callbacks, behind the SecondaryStorageActionFactory interface. It holds five injected
 * providers and asks each for its value only when an action is built. That lets this factory exist
 * before those dependencies are needed. createAction goes through createInstance to newInstance,
 * which does the actual construction.
 */
package ru.yandex.blackwolf.permission;

import android.content.ContentResolver;
import android.os.storage.StorageManager;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;

/**
 * Stateless apart from the five providers set once in the constructor, so one instance can build
 * any number of actions.
 */
public final class DialogRequestSecondaryStoragePermissionFactory implements SecondaryStorageActionFactory {
    private final Provider<DocumentsTreeManager> storageProvider;

    private final Provider<ContentResolver> contentResolverProvider;

    private final Provider<StorageManager> storageManagerProvider;

    private final Provider<AnalyticsAgent> statsTrackerProvider;

    private final Provider<TechEventsAgent> statsReporterProvider;

    @Inject
    public DialogRequestSecondaryStoragePermissionFactory(Provider<DocumentsTreeManager> storageProvider, Provider<ContentResolver> contentResolverProvider, Provider<StorageManager> storageManagerProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<TechEventsAgent> statsReporterProvider) {
        this.storageProvider = storageProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.statsTrackerProvider = statsTrackerProvider;
        this.statsReporterProvider = statsReporterProvider;
    }

    /**
     * Calls get() on every provider for each new action. Whether two actions share a
     * DocumentsTreeManager, ContentResolver or stats agent therefore depends on how those
     * providers are scoped. The argument order must match the action's constructor.
     */
    public DialogRequestSecondaryStoragePermissionAction newInstance(androidx.fragment.app.FragmentActivity activity, String rootDocument, PermissionCallbacks callbacks) {
        return new DialogRequestSecondaryStoragePermissionAction(activity, rootDocument, callbacks, storageProvider.get(), contentResolverProvider.get(), storageManagerProvider.get(), statsTrackerProvider.get(), statsReporterProvider.get());
    }

    /**
     * Pure pass-through to newInstance with the concrete return type kept.
     */
    public DialogRequestSecondaryStoragePermissionAction createInstance(androidx.fragment.app.FragmentActivity activity, String rootDocument, PermissionCallbacks callbacks) {
        return newInstance(activity, rootDocument, callbacks);
    }

    /**
     * Narrows the result to Completable, so callers that hold only the interface never see the
     * concrete dialog action class.
     */
    @Override
    public Completable createAction(androidx.fragment.app.FragmentActivity activity, String rootDocument, PermissionCallbacks callbacks) {
        return createInstance(activity, rootDocument, callbacks);
    }
}
