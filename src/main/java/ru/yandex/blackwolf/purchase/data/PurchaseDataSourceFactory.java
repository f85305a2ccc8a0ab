/*
 * Supplies CapacityInfoLiveData objects built from a CachePartitionSource and an EventRegistrar.
 * Each get or provideDataSource call resolves both providers and constructs a new instance. The
 * static newDataSource does the same for providers passed in directly, so no instance is shared
 * between calls.
 */
package ru.yandex.blackwolf.purchase.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CachePartitionSource;
import ru.yandex.blackwolf.events.EventRegistrar;

public final class PurchaseDataSourceFactory implements Factory {

    private final Provider<CachePartitionSource> commonActionsProvider;
    private final Provider<EventRegistrar> sourceProvider;

    public PurchaseDataSourceFactory(
            Provider<CachePartitionSource> commonActionsProvider,
            Provider<EventRegistrar> sourceProvider) {

        this.commonActionsProvider = commonActionsProvider;

        this.sourceProvider = sourceProvider;
    }

    /**
     * Argument order matters: the CachePartitionSource becomes the first constructor argument and
     * the EventRegistrar the second.
     */
    public static CapacityInfoLiveData newDataSource(
            Provider<CachePartitionSource> commonActionsProvider,
            Provider<EventRegistrar> sourceProvider) {
        return new CapacityInfoLiveData(
                commonActionsProvider.get(),
                sourceProvider.get());
    }

    public static PurchaseDataSourceFactory newFactory(
            Provider<CachePartitionSource> commonActionsProvider,
            Provider<EventRegistrar> sourceProvider) {
        return new PurchaseDataSourceFactory(commonActionsProvider, sourceProvider);
    }

    public CapacityInfoLiveData provideDataSource() {
        return newDataSource(commonActionsProvider, sourceProvider);
    }

    /**
     * Returns Object because Factory is implemented here without a type argument.
     */
    @Override
    public Object get() {
        return provideDataSource();
    }
}
