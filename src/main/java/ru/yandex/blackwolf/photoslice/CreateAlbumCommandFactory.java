/*
 * Dagger factory that builds a new CreateAlbumCommand on every get(). The remote repository and
 * the event sink are taken from their providers at that moment, not when the factory is created.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class CreateAlbumCommandFactory implements Factory<CreateAlbumCommand> {
    private final Provider<RemoteRepo> apiProvider;
    private final Provider<EventSink> busProvider;

    public CreateAlbumCommandFactory(Provider<RemoteRepo> apiProvider, Provider<EventSink> busProvider) {
        this.apiProvider = apiProvider;
        this.busProvider = busProvider;
    }

    /**
     * Calls get() on both providers for each command. Whether instances are shared is therefore
     * decided by the providers, not here.
     */
    public static CreateAlbumCommand provideInstance(Provider<RemoteRepo> apiProvider, Provider<EventSink> busProvider) {
        return new CreateAlbumCommand(apiProvider.get(), busProvider.get());
    }

    public static CreateAlbumCommandFactory create(Provider<RemoteRepo> apiProvider, Provider<EventSink> busProvider) {
        return new CreateAlbumCommandFactory(apiProvider, busProvider);
    }

    @Override
    public CreateAlbumCommand get() {
        return provideInstance(apiProvider, busProvider);
    }
}
