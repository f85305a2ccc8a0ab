/*
 * Dagger factory for CreateFilesAlbumActionFactory. It keeps the two providers and passes the
 * providers themselves, not resolved values, into each new factory. The registrar and the listener
 * are therefore looked up only when an action is built.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class CreateFilesAlbumActionFactoryFactory implements Factory<CreateFilesAlbumActionFactory> {
    private final Provider<EventRegistrar> itemsProvider;
    private final Provider<RequestListener> serviceProvider;

    public CreateFilesAlbumActionFactoryFactory(Provider<EventRegistrar> itemsProvider, Provider<RequestListener> serviceProvider) {
        this.itemsProvider = itemsProvider;
        this.serviceProvider = serviceProvider;
    }

    public static CreateFilesAlbumActionFactory newCreateFilesAlbumActionFactory(Provider<EventRegistrar> itemsProvider, Provider<RequestListener> serviceProvider) {
        return new CreateFilesAlbumActionFactory(itemsProvider, serviceProvider);
    }

    public static CreateFilesAlbumActionFactoryFactory create(Provider<EventRegistrar> itemsProvider, Provider<RequestListener> serviceProvider) {
        return new CreateFilesAlbumActionFactoryFactory(itemsProvider, serviceProvider);
    }

    @Override
    public CreateFilesAlbumActionFactory get() {
        // Returns a new factory on every call. No instance is cached here.
        return newCreateFilesAlbumActionFactory(itemsProvider, serviceProvider);
    }
}
