/*
 * Dagger factory that builds a SearchServerFilesCommand from a remote repo, the disk database, the
 * search storage, the pending operations cache and an event sink. create only stores the five
 * providers; each get or provide call resolves them and passes the values to the command
 * constructor through newInstance.
 */
package ru.yandex.blackwolf.search;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class SearchRequestFactory2 implements Factory {
    /**
     * The fields are kept in constructor order, and provide passes them in the same order, so a
     * new dependency must be added at the same position in the fields, both constructors and both
     * argument lists.
     */
    private final Provider<RemoteRepo> remoteProvider;
    private final Provider<DiskDatabase> storeProvider;
    private final Provider<SearchStorage> searchIndexProvider;
    private final Provider<PendingOperationsCache> operationProvider;
    private final Provider<EventSink> statusProvider;

    public SearchRequestFactory2(Provider<RemoteRepo> provider, Provider<DiskDatabase> provider2, Provider<SearchStorage> provider3, Provider<PendingOperationsCache> provider4, Provider<EventSink> provider5) {
        this.remoteProvider = provider;
        this.storeProvider = provider2;
        this.searchIndexProvider = provider3;
        this.operationProvider = provider4;
        this.statusProvider = provider5;
    }

    /**
     * Java evaluates the arguments left to right, so the providers are resolved in that order, and
     * a provider that throws stops construction before the later ones are called.
     */
    public static SearchServerFilesCommand newInstance(Provider<RemoteRepo> provider, Provider<DiskDatabase> provider2, Provider<SearchStorage> provider3, Provider<PendingOperationsCache> provider4, Provider<EventSink> provider5) {
        return new SearchServerFilesCommand(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get());
    }

    public static SearchRequestFactory2 create(Provider<RemoteRepo> provider, Provider<DiskDatabase> provider2, Provider<SearchStorage> provider3, Provider<PendingOperationsCache> provider4, Provider<EventSink> provider5) {
        return new SearchRequestFactory2(provider, provider2, provider3, provider4, provider5);
    }

    public SearchServerFilesCommand provide() {
        return newInstance(this.remoteProvider, this.storeProvider, this.searchIndexProvider, this.operationProvider, this.statusProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
