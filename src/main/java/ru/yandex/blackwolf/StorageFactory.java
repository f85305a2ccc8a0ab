/*
 * Supplies a Storage.StateListener from the module's provideStorageCallback, which receives a
 * RequestListener and an EventSink. Both come from providers resolved on each get(), first the
 * request listener and then the event sink. A null listener from the module throws
 * NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;

public final class StorageFactory implements Factory<Storage.StateListener> {
    private final CoreModule module;

    private final Provider<RequestListener> serviceProvider;

    /**
     * Supplies the EventSink, which becomes the module's second argument.
     */
    private final Provider<EventSink> configProvider;

    public StorageFactory(CoreModule module, Provider<RequestListener> serviceProvider, Provider<EventSink> configProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
    }

    public static Storage.StateListener provideStorage(CoreModule module, Provider<RequestListener> serviceProvider,
                                                       Provider<EventSink> configProvider) {
        // Java evaluates arguments left to right, so serviceProvider.get() always runs before
        // configProvider.get(). If the first throws, the second is never resolved.
        return provideStorageFromInstances(module, serviceProvider.get(), configProvider.get());
    }

    /**
     * For callers that already hold both dependencies; no provider is touched.
     */
    public static Storage.StateListener provideStorageFromInstances(CoreModule module, RequestListener requestListener, EventSink eventSink) {
        Storage.StateListener storage = module.provideStorageCallback(requestListener, eventSink);
        return Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static StorageFactory create(CoreModule module, Provider<RequestListener> serviceProvider,
                                        Provider<EventSink> configProvider) {
        return new StorageFactory(module, serviceProvider, configProvider);
    }

    @Override
    public Storage.StateListener get() {
        return provideStorage(module, serviceProvider, configProvider);
    }
}
