/*
 * Dagger factory that keeps seven Providers and builds a new UploadFile from them on every get().
 * No provider is read when the factory is created. newInstance calls get() on each provider at
 * build time and passes the results positionally, so their order must match the UploadFile
 * constructor's parameters. create is a static shortcut for the constructor, and createHandler and
 * get both go through newInstance without caching.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.IntSettingsStore;
import ru.yandex.blackwolf.settings.UserSettings;

public final class UploadFileFactory implements dagger.internal.Factory {
    /**
     * Each provider is held unread until a handler is built.
     */
    private final Provider<BucketAlbumsProvider> databaseProvider;
    private final Provider<UserSettings> settingsProvider;
    private final Provider<IntSettingsStore> settingsStoreProvider;
    private final Provider<RequestListener> commandBusProvider;
    private final Provider<UploadQueue> queueStorageProvider;
    private final Provider<DiskUploader> controllerProvider;
    private final Provider<AlbumSetBuilder> syncTaskProvider;

    public UploadFileFactory(Provider<BucketAlbumsProvider> databaseProvider,
                                     Provider<UserSettings> settingsProvider,
                                     Provider<IntSettingsStore> settingsStoreProvider,
                                     Provider<RequestListener> commandBusProvider,
                                     Provider<UploadQueue> queueStorageProvider,
                                     Provider<DiskUploader> controllerProvider,
                                     Provider<AlbumSetBuilder> syncTaskProvider) {
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.commandBusProvider = commandBusProvider;
        this.queueStorageProvider = queueStorageProvider;
        this.controllerProvider = controllerProvider;
        this.syncTaskProvider = syncTaskProvider;
    }

    /**
     * Provider values are obtained left to right, in the order they are passed.
     */
    public static UploadFile newInstance(Provider<BucketAlbumsProvider> databaseProvider,
                                          Provider<UserSettings> settingsProvider,
                                          Provider<IntSettingsStore> settingsStoreProvider,
                                          Provider<RequestListener> commandBusProvider,
                                          Provider<UploadQueue> queueStorageProvider,
                                          Provider<DiskUploader> controllerProvider,
                                          Provider<AlbumSetBuilder> syncTaskProvider) {
        return new UploadFile(databaseProvider.get(),
                settingsProvider.get(),
                settingsStoreProvider.get(),
                commandBusProvider.get(),
                queueStorageProvider.get(),
                controllerProvider.get(),
                syncTaskProvider.get()
        );
    }

    /**
     * Same as the constructor; no provider is read here.
     */
    public static UploadFileFactory create(Provider<BucketAlbumsProvider> databaseProvider,
                                                   Provider<UserSettings> settingsProvider,
                                                   Provider<IntSettingsStore> settingsStoreProvider,
                                                   Provider<RequestListener> commandBusProvider,
                                                   Provider<UploadQueue> queueStorageProvider,
                                                   Provider<DiskUploader> controllerProvider,
                                                   Provider<AlbumSetBuilder> syncTaskProvider) {
        return new UploadFileFactory(databaseProvider, settingsProvider, settingsStoreProvider, commandBusProvider, queueStorageProvider, controllerProvider, syncTaskProvider);
    }

    /**
     * Every call yields a new UploadFile.
     */
    public UploadFile createHandler() {
        return newInstance(databaseProvider, settingsProvider, settingsStoreProvider, commandBusProvider, queueStorageProvider, controllerProvider, syncTaskProvider);
    }

    /**
     * Returns Object because the raw Factory interface is used, so callers must cast to
     * UploadFile.
     */
    @Override
    public Object get() {
        return createHandler();
    }
}
