/*
 * Builds MetadataFetcher instances for callers that supply only a page-count listener, taking a
 * database and a remote repository from injected providers. Each create call asks both providers
 * again, so the instances it gets depend on how each provider is scoped.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class ActionFactory {
    private final Provider<DiskDatabase> dataSourceProvider;
    private final Provider<RemoteRepo> remoteSourceProvider;

    @Inject
    public ActionFactory(Provider<DiskDatabase> dataSourceProvider,
                         Provider<RemoteRepo> remoteSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    public MetadataFetcher create(MetadataFetcher.PageCountListener listener) {
        return new MetadataFetcher(dataSourceProvider.get(), remoteSourceProvider.get(), listener);
    }
}
