package ru.yandex.blackwolf;

import android.content.ContentResolver;

import ru.yandex.blackwolf.autoupload.AutoUploadManager;

/**
 * A injector for MediaMonitoringService objects.
 */
public final class MediaMonitoringServiceInjector {

    /**
     * Inject content resolver.
     *
     * @param instance the instance
     * @param resolver the resolver
     */
    public static void injectContentResolver(final MediaMonitoringService instance,
            final ContentResolver resolver) {
        // Fields are set after construction, so they are null until injection has run.
        instance.resolver = resolver;
    }

    /**
     * Inject auto uploader.
     *
     * @param instance the instance
     * @param autoUploadManager the auto upload manager
     */
    public static void injectAutoUploader(final MediaMonitoringService instance,
            final AutoUploadManager autoUploadManager) {
        // Overwrites any earlier value; calling it again simply replaces the manager.
        instance.autoUploadManager = autoUploadManager;
    }
}
