/*
 * Builds an AlbumAutoUploadFilter from a bucket albums provider, user settings, a request listener
 * and a camera album classifier. Both instance paths, get and newTask, reach the static
 * createTask. create only wraps the given providers, so a factory can exist before any of its
 * dependencies is resolved.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import javax.inject.Provider;

import ru.yandex.blackwolf.CameraAlbumClassifier;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

/**
 * Factory that resolves four providers lazily to build an AlbumAutoUploadFilter.
 */
public final class UploadTaskFactory implements dagger.internal.Factory {
    /**
     * photoProvider supplies the BucketAlbumsProvider and photoManagerProvider the
     * CameraAlbumClassifier; the types, not the names, decide the argument slots.
     */
    private final Provider<BucketAlbumsProvider> photoProvider;

    private final Provider<UserSettings> settingsProvider;

    private final Provider<RequestListener> serviceProvider;

    private final Provider<CameraAlbumClassifier> photoManagerProvider;

    public UploadTaskFactory(Provider<BucketAlbumsProvider> photoProvider, Provider<UserSettings> settingsProvider, Provider<RequestListener> serviceProvider, Provider<CameraAlbumClassifier> photoManagerProvider) {
        this.photoProvider = photoProvider;
        this.settingsProvider = settingsProvider;
        this.serviceProvider = serviceProvider;
        this.photoManagerProvider = photoManagerProvider;
    }

    /**
     * A new filter on each call; whether its dependencies are shared depends on each Provider's
     * scope.
     */
    public AlbumAutoUploadFilter newTask() {
        return createTask(photoProvider, settingsProvider, serviceProvider, photoManagerProvider);
    }

    public static UploadTaskFactory create(Provider<BucketAlbumsProvider> photoProvider, Provider<UserSettings> settingsProvider, Provider<RequestListener> serviceProvider, Provider<CameraAlbumClassifier> photoManagerProvider) {
        return new UploadTaskFactory(photoProvider, settingsProvider, serviceProvider, photoManagerProvider);
    }

    /**
     * Each provider is read once per call, in the order the AlbumAutoUploadFilter constructor
     * takes its arguments.
     */
    public static AlbumAutoUploadFilter createTask(Provider<BucketAlbumsProvider> photoProvider, Provider<UserSettings> settingsProvider, Provider<RequestListener> serviceProvider, Provider<CameraAlbumClassifier> photoManagerProvider) {
        return new AlbumAutoUploadFilter(photoProvider.get(), settingsProvider.get(), serviceProvider.get(), photoManagerProvider.get());
    }

    @Override
    public Object get() {
        // Returns Object to satisfy the raw Factory interface; callers must cast the result to
        // AlbumAutoUploadFilter.
        return newTask();
    }
}
