/*
 * Dagger-style factory that builds a PhotosliceMergeHandler from six providers: sync controller,
 * media item queries, upload queue, credentials manager, user settings and the separated
 * autoupload toggle. get delegates to newSync, which calls the static createSync, so every path
 * resolves all six providers at call time and passes them by position to the constructor. create
 * builds only the factory, without resolving anything.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import javax.inject.Provider;

import com.yandex.disk.syns.SyncController;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.gallery.data.database.MediaItemsQueries;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class SyncSettingsFactory implements dagger.internal.Factory {
    /**
     * The stored types fix each slot; albumDatabaseProvider supplies MediaItemsQueries and
     * accountQueueProvider supplies the SeparatedAutouploadToggle.
     */
    private final Provider<SyncController> syncerProvider;

    private final Provider<MediaItemsQueries> albumDatabaseProvider;

    private final Provider<UploadQueue> uploaderProvider;

    private final Provider<CredentialsManager> credentialsProvider;

    private final Provider<UserSettings> settingsProvider;

    private final Provider<SeparatedAutouploadToggle> accountQueueProvider;

    public SyncSettingsFactory(Provider<SyncController> syncerProvider, Provider<MediaItemsQueries> albumDatabaseProvider, Provider<UploadQueue> uploaderProvider, Provider<CredentialsManager> credentialsProvider, Provider<UserSettings> settingsProvider, Provider<SeparatedAutouploadToggle> accountQueueProvider) {
        this.syncerProvider = syncerProvider;
        this.albumDatabaseProvider = albumDatabaseProvider;
        this.uploaderProvider = uploaderProvider;
        this.credentialsProvider = credentialsProvider;
        this.settingsProvider = settingsProvider;
        this.accountQueueProvider = accountQueueProvider;
    }

    /**
     * A new handler on each call; whether its dependencies are shared depends on each Provider's
     * scope.
     */
    public PhotosliceMergeHandler newSync() {
        return createSync(syncerProvider, albumDatabaseProvider, uploaderProvider, credentialsProvider, settingsProvider, accountQueueProvider);
    }

    /**
     * Only stores the providers; none is resolved until newSync or get runs.
     */
    public static SyncSettingsFactory create(Provider<SyncController> syncerProvider, Provider<MediaItemsQueries> albumDatabaseProvider, Provider<UploadQueue> uploaderProvider, Provider<CredentialsManager> credentialsProvider, Provider<UserSettings> settingsProvider, Provider<SeparatedAutouploadToggle> accountQueueProvider) {
        return new SyncSettingsFactory(syncerProvider, albumDatabaseProvider, uploaderProvider, credentialsProvider, settingsProvider, accountQueueProvider);
    }

    /**
     * Arguments are evaluated left to right in parameter order; if any provider throws, the
     * exception propagates and no PhotosliceMergeHandler is created.
     */
    public static PhotosliceMergeHandler createSync(Provider<SyncController> syncerProvider, Provider<MediaItemsQueries> albumDatabaseProvider, Provider<UploadQueue> uploaderProvider, Provider<CredentialsManager> credentialsProvider, Provider<UserSettings> settingsProvider, Provider<SeparatedAutouploadToggle> accountQueueProvider) {
        return new PhotosliceMergeHandler(syncerProvider.get(), albumDatabaseProvider.get(), uploaderProvider.get(), credentialsProvider.get(), settingsProvider.get(), accountQueueProvider.get());
    }

    @Override
    public Object get() {
        return newSync();
    }
}
