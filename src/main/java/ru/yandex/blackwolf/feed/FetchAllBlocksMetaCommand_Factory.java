/*
 * Creates FetchAllBlocksMetaCommand instances from nine providers, one for each constructor
 * dependency. The constructor only stores the providers. get and the static newInstance resolve
 * every provider at call time, so each call builds a new command from whatever objects the
 * providers return then. create is a static shorthand for the constructor.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public final class FetchAllBlocksMetaCommand_Factory implements Factory {
    /**
     * The field order follows the command constructor's parameter order, which newInstance must
     * keep when it passes the resolved values.
     */
    private final Provider<RemoteRepo> remoteRepo;
    private final Provider<FeedBlockDao> feedBlockDao;
    private final Provider<DiskDatabase> diskDatabase;
    private final Provider<RequestListener> requestListener;
    private final Provider<CredentialsManager> credentialsManager;
    /**
     * The same event sink goes to the base class; the command posts a TimedFlag event to it when
     * no blocks match.
     */
    private final Provider<EventSink> eventSink;
    private final Provider<UserSettings> userSettings;
    private final Provider<PendingOperationsCache> pendingOperationsCache;
    /**
     * Supplies the ContentBlockGridPresenter that the command uses to prepare media for status 40
     * blocks.
     */
    private final Provider<ContentBlockGridPresenter> mediaPreparer;

    public FetchAllBlocksMetaCommand_Factory(Provider<RemoteRepo> remoteRepo, Provider<FeedBlockDao> feedBlockDao, Provider<DiskDatabase> diskDatabase, Provider<RequestListener> requestListener, Provider<CredentialsManager> credentialsManager, Provider<EventSink> eventSink, Provider<UserSettings> userSettings, Provider<PendingOperationsCache> pendingOperationsCache, Provider<ContentBlockGridPresenter> mediaPreparer) {
        this.remoteRepo = remoteRepo;
        this.feedBlockDao = feedBlockDao;
        this.diskDatabase = diskDatabase;
        this.requestListener = requestListener;
        this.credentialsManager = credentialsManager;
        this.eventSink = eventSink;
        this.userSettings = userSettings;
        this.pendingOperationsCache = pendingOperationsCache;
        this.mediaPreparer = mediaPreparer;
    }

    @Override
    public FetchAllBlocksMetaCommand get() {
        // Passes the stored providers, not their values; they are resolved inside newInstance.
        return newInstance(remoteRepo, feedBlockDao, diskDatabase, requestListener, credentialsManager, eventSink, userSettings, pendingOperationsCache, mediaPreparer);
    }

    public static FetchAllBlocksMetaCommand newInstance(Provider<RemoteRepo> remoteRepo, Provider<FeedBlockDao> feedBlockDao, Provider<DiskDatabase> diskDatabase, Provider<RequestListener> requestListener, Provider<CredentialsManager> credentialsManager, Provider<EventSink> eventSink, Provider<UserSettings> userSettings, Provider<PendingOperationsCache> pendingOperationsCache, Provider<ContentBlockGridPresenter> mediaPreparer) {
        // Every provider's get runs on each call, left to right, before the constructor; a
        // provider that throws stops creation before the command exists.
        return new FetchAllBlocksMetaCommand(remoteRepo.get(), feedBlockDao.get(), diskDatabase.get(), requestListener.get(), credentialsManager.get(), eventSink.get(), userSettings.get(), pendingOperationsCache.get(), mediaPreparer.get());
    }

    public static FetchAllBlocksMetaCommand_Factory create(Provider<RemoteRepo> remoteRepo, Provider<FeedBlockDao> feedBlockDao, Provider<DiskDatabase> diskDatabase, Provider<RequestListener> requestListener, Provider<CredentialsManager> credentialsManager, Provider<EventSink> eventSink, Provider<UserSettings> userSettings, Provider<PendingOperationsCache> pendingOperationsCache, Provider<ContentBlockGridPresenter> mediaPreparer) {
        // Returns a new factory each time; nothing is cached here.
        return new FetchAllBlocksMetaCommand_Factory(remoteRepo, feedBlockDao, diskDatabase, requestListener, credentialsManager, eventSink, userSettings, pendingOperationsCache, mediaPreparer);
    }
}
