/*
 * Implements Dagger's Factory for ActionFactory by holding the two providers and passing them, not
 * their values, to a new ActionFactory. The static create wraps the providers in this factory,
 * while newInstance builds an ActionFactory directly without one.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class ActionFactoryProvider implements Factory<ActionFactory> {
    private final Provider<DiskDatabase> dataSourceProvider;
    private final Provider<RemoteRepo> remoteSourceProvider;

    public ActionFactoryProvider(Provider<DiskDatabase> dataSourceProvider,
                                 Provider<RemoteRepo> remoteSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    public static ActionFactory newInstance(Provider<DiskDatabase> dataSourceProvider,
                                            Provider<RemoteRepo> remoteSourceProvider) {

        return new ActionFactory(dataSourceProvider, remoteSourceProvider);
    }

    public static ActionFactoryProvider create(Provider<DiskDatabase> dataSourceProvider,
                                               Provider<RemoteRepo> remoteSourceProvider) {
        return new ActionFactoryProvider(dataSourceProvider, remoteSourceProvider);
    }

    @Override
    public ActionFactory get() {
        // Nothing is cached here, so every call yields a distinct ActionFactory sharing the same
        // two providers.
        return newInstance(dataSourceProvider, remoteSourceProvider);
    }
}
