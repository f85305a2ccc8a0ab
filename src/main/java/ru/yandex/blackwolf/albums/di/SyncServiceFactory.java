/*
 * Dagger factory producing a ServiceConfig from the read-only albums toggle and the
 * SyncAlbumsCommandHandler. Each get() resolves the toggle at once, while the handler provider is
 * passed on unresolved to AlbumsServiceModule.provideAlbumsService.
 */
package ru.yandex.blackwolf.albums.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.albums.SyncAlbumsCommandHandler;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class SyncServiceFactory implements Factory {
    private final Provider<ReadonlyAlbumsToggle> toggleProvider;
    private final Provider<SyncAlbumsCommandHandler> commandHandlerProvider;

    public SyncServiceFactory(Provider<ReadonlyAlbumsToggle> provider, Provider<SyncAlbumsCommandHandler> provider2) {
        this.toggleProvider = provider;
        this.commandHandlerProvider = provider2;
    }

    public ServiceConfig getInstance() {
        return newInstance(this.toggleProvider, this.commandHandlerProvider);
    }

    @Override
    public Object get() {
        return getInstance();
    }

    /**
     * Resolves only the toggle provider and hands provider2 over as it is, letting the module
     * decide when or whether to build the handler; this method never constructs one itself.
     */
    public static ServiceConfig newInstance(Provider<ReadonlyAlbumsToggle> provider, Provider<SyncAlbumsCommandHandler> provider2) {
        return provideSyncService(provider.get(), provider2);
    }

    /**
     * A null ServiceConfig from the module triggers a NullPointerException with the given message.
     */
    public static ServiceConfig provideSyncService(ReadonlyAlbumsToggle readonlyAlbumsToggle, Provider<SyncAlbumsCommandHandler> provider) {
        return Preconditions.checkNotNull(AlbumsServiceModule.provideAlbumsService(readonlyAlbumsToggle, provider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SyncServiceFactory create(Provider<ReadonlyAlbumsToggle> provider, Provider<SyncAlbumsCommandHandler> provider2) {
        return new SyncServiceFactory(provider, provider2);
    }
}
