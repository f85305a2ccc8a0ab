/*
 * Builds CapacityInfoLoader instances from four injected providers. The constructor and the static
 * create only store the providers; no provider is called until createLoader or get runs. Each such
 * call then pulls one value from every provider and constructs a separate loader, so two calls
 * never share a loader.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CachePartitionSource;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class CapacityInfoLoaderFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;

    private final Provider<RequestListener> serviceProvider;

    private final Provider<CachePartitionSource> commandsProvider;

    private final Provider<EventRegistrar> inspectionProvider;

    public CapacityInfoLoaderFactory(Provider<Context> contextProvider, Provider<RequestListener> serviceProvider, Provider<CachePartitionSource> commandsProvider, Provider<EventRegistrar> inspectionProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.commandsProvider = commandsProvider;
        this.inspectionProvider = inspectionProvider;
    }

    public CapacityInfoLoader createLoader() {
        return newInstance(contextProvider, serviceProvider, commandsProvider, inspectionProvider);
    }

    /**
     * Calls get on each provider in the loader constructor's order (context, request listener,
     * cache partition source, event registrar), so every provider must be able to supply a value
     * at this point.
     */
    public static CapacityInfoLoader newInstance(Provider<Context> contextProvider, Provider<RequestListener> serviceProvider, Provider<CachePartitionSource> commandsProvider, Provider<EventRegistrar> inspectionProvider) {
        return new CapacityInfoLoader(contextProvider.get(), serviceProvider.get(), commandsProvider.get(), inspectionProvider.get());
    }

    @Override
    public Object get() {
        return createLoader();
    }

    public static CapacityInfoLoaderFactory create(Provider<Context> contextProvider, Provider<RequestListener> serviceProvider, Provider<CachePartitionSource> commandsProvider, Provider<EventRegistrar> inspectionProvider) {
        return new CapacityInfoLoaderFactory(contextProvider, serviceProvider, commandsProvider, inspectionProvider);
    }
}
