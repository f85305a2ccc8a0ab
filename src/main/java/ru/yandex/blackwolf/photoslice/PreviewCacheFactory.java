/*
 * Dagger Factory that builds a DefaultPhotosliceIterator from a PreviewsPageLoaderFactory and a
 * PhotosliceReader, both resolved from providers on each get().
 */
package ru.yandex.blackwolf.photoslice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreviewCacheFactory implements Factory {
    private final Provider<PreviewsPageLoaderFactory> databaseViewFactoryProvider;
    private final Provider<PhotosliceReader> photosliceReaderProvider;

    public PreviewCacheFactory(Provider<PreviewsPageLoaderFactory> databaseViewFactoryProvider, Provider<PhotosliceReader> photosliceReaderProvider) {
        this.databaseViewFactoryProvider = databaseViewFactoryProvider;
        this.photosliceReaderProvider = photosliceReaderProvider;
    }

    /**
     * Reuses the stored providers through the static newInstance.
     */
    public DefaultPhotosliceIterator createInstance() {
        return newInstance(databaseViewFactoryProvider, photosliceReaderProvider);
    }

    /**
     * Raw Factory type, so get() returns Object.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Resolves each provider once, in argument order, so every call yields a new iterator built
     * with whatever instances the providers give at that moment.
     */
    public static DefaultPhotosliceIterator newInstance(Provider<PreviewsPageLoaderFactory> databaseViewFactoryProvider, Provider<PhotosliceReader> photosliceReaderProvider) {
        return new DefaultPhotosliceIterator(databaseViewFactoryProvider.get(), photosliceReaderProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved here.
     */
    public static PreviewCacheFactory create(Provider<PreviewsPageLoaderFactory> databaseViewFactoryProvider, Provider<PhotosliceReader> photosliceReaderProvider) {
        return new PreviewCacheFactory(databaseViewFactoryProvider, photosliceReaderProvider);
    }
}
