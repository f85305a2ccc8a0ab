package ru.yandex.blackwolf;

import java.util.Set;

import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * A injector for MediaScannerReceiver objects.
 */
public final class MediaScannerReceiverInjector {

    /**
     * Inject listeners.
     *
     * @param instance the instance
     * @param listeners the listeners
     */
    public static void injectListeners(final MediaScannerReceiver instance,
            final Set<MediaScannerReceiver.ScanActionListener> listeners) {
        // The set is stored as given, not copied, so later changes to it are visible to the
        // receiver.
        instance.listeners = listeners;
    }

    /**
     * Inject auto upload manager.
     *
     * @param instance the instance
     * @param autoUploadScheduler the auto upload scheduler
     */
    public static void injectAutoUploadManager(final MediaScannerReceiver instance,
            final AutouploadCheckDebouncer autoUploadScheduler) {
        // The injected scheduler type is AutouploadCheckDebouncer, which differs from the
        // AutoUploadManager used by MediaMonitoringService.
        instance.autoUploadScheduler = autoUploadScheduler;
    }

    /**
     * Inject media provider.
     *
     * @param instance the instance
     * @param mediaProvider the media provider
     */
    public static void injectMediaProvider(final MediaScannerReceiver instance,
            final BucketAlbumsProvider mediaProvider) {
        // Fields are set after construction and stay null until injection runs.
        instance.mediaProvider = mediaProvider;
    }

    /**
     * Inject command dispatcher.
     *
     * @param instance the instance
     * @param syncService the sync service
     */
    public static void injectCommandDispatcher(final MediaScannerReceiver instance,
            final RequestListener syncService) {
        // The dispatcher is stored in a field named syncService; both names refer to the same
        // object.
        instance.syncService = syncService;
    }
}
