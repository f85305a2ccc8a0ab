package ru.yandex.blackwolf;

import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.yandex.disk.syns.SyncSettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.util.Clock;

/**
 * A factory for creating LoginCommandHandler objects.
 */
public final class LoginCommandHandlerFactory implements Factory {
    
    /** The disk application provider. */
    private final Provider<DiskApplication> diskApplicationProvider;
    
    /** The storage provider. */
    private final Provider<Storage> storageProvider;
    
    /** The settings provider. */
    private final Provider<SettingsManager> settingsProvider;
    
    /** The sync manager provider. */
    private final Provider<SyncSettings> syncManagerProvider;
    
    /** The preferences provider. */
    private final Provider<SharedPreferences> preferencesProvider;
    
    /** The feed manager provider. */
    private final Provider<FeedBlockDao> feedManagerProvider;
    
    /** The webdav client provider. */
    private final Provider<WebdavClient.ClientPool> webdavClientProvider;
    
    /** The command dispatcher provider. */
    private final Provider<RequestListener> commandDispatcherProvider;
    
    /** The cleanup manager provider. */
    private final Provider<CleanupPolicy> cleanupManagerProvider;
    
    /** The content provider provider. */
    private final Provider<BucketAlbumsProvider> contentProviderProvider;
    
    /** The glide provider. */
    private final Provider<Glide> glideProvider;
    
    /** The utils provider. */
    private final Provider<Clock> utilsProvider;

    /**
     * Instantiates a new login command handler factory.
     *
     * @param diskApplicationProvider the disk application provider
     * @param storageProvider the storage provider
     * @param settingsProvider the settings provider
     * @param syncManagerProvider the sync manager provider
     * @param preferencesProvider the preferences provider
     * @param feedManagerProvider the feed manager provider
     * @param webdavClientProvider the webdav client provider
     * @param commandDispatcherProvider the command dispatcher provider
     * @param cleanupManagerProvider the cleanup manager provider
     * @param contentProviderProvider the content provider provider
     * @param glideProvider the glide provider
     * @param utilsProvider the utils provider
     */
    public LoginCommandHandlerFactory(final Provider<DiskApplication> diskApplicationProvider,
            final Provider<Storage> storageProvider,
            final Provider<SettingsManager> settingsProvider, final Provider<SyncSettings> syncManagerProvider,
            final Provider<SharedPreferences> preferencesProvider, final Provider<FeedBlockDao> feedManagerProvider,
            final Provider<WebdavClient.ClientPool> webdavClientProvider,
            final Provider<RequestListener> commandDispatcherProvider,
            final Provider<CleanupPolicy> cleanupManagerProvider,
            final Provider<BucketAlbumsProvider> contentProviderProvider, final Provider<Glide> glideProvider,
            final Provider<Clock> utilsProvider) {
        // Only the providers are stored here; nothing is resolved until get() is called, so each
        // get() sees whatever the providers return at that moment.
        this.diskApplicationProvider = diskApplicationProvider;
        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.feedManagerProvider = feedManagerProvider;
        this.webdavClientProvider = webdavClientProvider;
        this.commandDispatcherProvider = commandDispatcherProvider;
        this.cleanupManagerProvider = cleanupManagerProvider;
        this.contentProviderProvider = contentProviderProvider;
        this.glideProvider = glideProvider;
        this.utilsProvider = utilsProvider;
    }

    /**
     * New instance.
     *
     * @param diskApplicationProvider the disk application provider
     * @param storageProvider the storage provider
     * @param settingsProvider the settings provider
     * @param syncManagerProvider the sync manager provider
     * @param preferencesProvider the preferences provider
     * @param feedManagerProvider the feed manager provider
     * @param webdavClientProvider the webdav client provider
     * @param commandDispatcherProvider the command dispatcher provider
     * @param cleanupManagerProvider the cleanup manager provider
     * @param contentProviderProvider the content provider provider
     * @param glideProvider the glide provider
     * @param utilsProvider the utils provider
     * @return the login command handler
     */
    public static LoginCommandHandler newInstance(final Provider<DiskApplication> diskApplicationProvider,
            final Provider<Storage> storageProvider, final Provider<SettingsManager> settingsProvider,
            final Provider<SyncSettings> syncManagerProvider, final Provider<SharedPreferences> preferencesProvider,
            final Provider<FeedBlockDao> feedManagerProvider,
            final Provider<WebdavClient.ClientPool> webdavClientProvider,
            final Provider<RequestListener> commandDispatcherProvider,
            final Provider<CleanupPolicy> cleanupManagerProvider,
            final Provider<BucketAlbumsProvider> contentProviderProvider, final Provider<Glide> glideProvider,
            final Provider<Clock> utilsProvider) {
        // Every provider is resolved afresh on each call, so each handler gets the current
        // bindings; the argument order must match the LoginCommandHandler constructor exactly,
        // since several neighbours share no type check beyond their own.
        return new LoginCommandHandler(diskApplicationProvider.get(), storageProvider.get(), settingsProvider.get(),
                syncManagerProvider.get(), preferencesProvider.get(), feedManagerProvider.get(),
                webdavClientProvider.get(), commandDispatcherProvider.get(), cleanupManagerProvider.get(),
                contentProviderProvider.get(), glideProvider.get(), utilsProvider.get());
    }

    /**
     * Creates a new LoginCommandHandlerFactory object.
     *
     * @param diskApplicationProvider the disk application provider
     * @param storageProvider the storage provider
     * @param settingsProvider the settings provider
     * @param syncManagerProvider the sync manager provider
     * @param preferencesProvider the preferences provider
     * @param feedManagerProvider the feed manager provider
     * @param webdavClientProvider the webdav client provider
     * @param commandDispatcherProvider the command dispatcher provider
     * @param cleanupManagerProvider the cleanup manager provider
     * @param contentProviderProvider the content provider provider
     * @param glideProvider the glide provider
     * @param utilsProvider the utils provider
     * @return the login command handler factory
     */
    public static LoginCommandHandlerFactory create(final Provider<DiskApplication> diskApplicationProvider,
            final Provider<Storage> storageProvider, final Provider<SettingsManager> settingsProvider,
            final Provider<SyncSettings> syncManagerProvider, final Provider<SharedPreferences> preferencesProvider,
            final Provider<FeedBlockDao> feedManagerProvider,
            final Provider<WebdavClient.ClientPool> webdavClientProvider,
            final Provider<RequestListener> commandDispatcherProvider,
            final Provider<CleanupPolicy> cleanupManagerProvider,
            final Provider<BucketAlbumsProvider> contentProviderProvider, final Provider<Glide> glideProvider,
            final Provider<Clock> utilsProvider) {
        // Static entry point used in place of the constructor; it only wraps the twelve providers
        // and resolves none of them.
        return new LoginCommandHandlerFactory(diskApplicationProvider, storageProvider, settingsProvider,
                syncManagerProvider, preferencesProvider, feedManagerProvider, webdavClientProvider,
                commandDispatcherProvider, cleanupManagerProvider, contentProviderProvider, glideProvider,
                utilsProvider);
    }

    /**
     * Creates the instance.
     *
     * @return the login command handler
     */
    public LoginCommandHandler createInstance() {
        // Delegates to newInstance so that the instance built by get() and by direct static use
        // always go through one construction path.
        return newInstance(diskApplicationProvider, storageProvider, settingsProvider, syncManagerProvider,
                preferencesProvider, feedManagerProvider, webdavClientProvider, commandDispatcherProvider,
                cleanupManagerProvider, contentProviderProvider, glideProvider, utilsProvider);
    }

    /**
     * Dagger Factory contract: each call yields a new LoginCommandHandler, never a cached one.
     */
    @Override
    public Object get() {
        return createInstance();
    }
}
