/*
 * Static assignment helpers, one per field, that a dependency injector calls to fill
 * TrashFragment's fields. Each method only stores its argument on the instance and does no null
 * check. No method reads another field, so the call order does not matter.
 */
package ru.yandex.blackwolf.trash;

import javax.inject.Provider;

import ru.yandex.blackwolf.BackgroundActivityPresenter;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.CapacityInfoLoader;
import ru.yandex.blackwolf.ui.OperationsLoader;

public final class TrashFragmentMembersInjector {
    public static void injectAdapterProvider(
            TrashFragment instance,
            Provider<CapacityInfoLoader> adapterProvider) {
        // A provider is stored rather than a single loader, so CapacityInfoLoader instances are
        // obtained on demand from its get.
        instance.remoteLoaderProvider = adapterProvider;
    }

    public static void injectPresenter(
            TrashFragment instance,
            BackgroundActivityPresenter presenter) {
        instance.activityPresenter = presenter;
    }

    public static void injectNotificationManager(
            TrashFragment instance,
            NotificationPresenter notificationManager) {
        instance.notificationManager = notificationManager;
    }

    public static void injectOperationQueue(
            TrashFragment instance,
            TrashOperationFactory operationQueue) {
        // The TrashOperationFactory argument is stored in operationQueue.
        instance.operationQueue = operationQueue;
    }

    public static void injectSyncService(
            TrashFragment instance,
            RequestListener syncService) {
        // The RequestListener argument is stored in commandService.
        instance.commandService = syncService;
    }

    public static void injectStatsTracker(
            TrashFragment instance,
            AnalyticsAgent statsTracker) {
        instance.statsTracker = statsTracker;
    }

    public static void injectDependency(
            TrashFragment instance,
            ClearTrashActionFactory component) {
        // The ClearTrashActionFactory argument is stored in the field component.
        instance.component = component;
    }

    public static void injectRepository(
            TrashFragment instance,
            TrashListProvider repository) {
        // The TrashListProvider argument is stored in the field trashSettings.
        instance.trashSettings = repository;
    }

    public static void injectElementProvider(
            TrashFragment instance,
            Provider<OperationsLoader> elementProvider) {
        // Also a provider, so each get may return a new OperationsLoader or a shared one,
        // depending on how it is bound.
        instance.stateLoaderProvider = elementProvider;
    }
}
