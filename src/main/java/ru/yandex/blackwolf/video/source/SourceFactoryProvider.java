/*
 * Implements Dagger's Factory for SourceFactory, wrapping each of the four source providers in
 * DoubleCheck.lazy. Each source is then created at most once per SourceFactory, on its first
 * resolve, and the same instance is returned after that. Each get() builds a new SourceFactory
 * with new lazies. Cached sources are therefore not shared between SourceFactory instances,
 * including the PublicLinkVideoSource and the subject it keeps between loadItem and loadVideo.
 */
package ru.yandex.blackwolf.video.source;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class SourceFactoryProvider implements Factory<SourceFactory> {
    private final Provider<FileVideoSource> fileSourceProvider;

    private final Provider<StreamInfoProvider> localSourceProvider;

    private final Provider<PublicVideoSource> publicBlockSourceProvider;

    private final Provider<PublicLinkVideoSource> publicLinkSourceProvider;

    public SourceFactoryProvider(final Provider<FileVideoSource> fileSourceProvider,
            final Provider<StreamInfoProvider> localSourceProvider,
            final Provider<PublicVideoSource> publicBlockSourceProvider,
            final Provider<PublicLinkVideoSource> publicLinkSourceProvider) {
        this.fileSourceProvider = fileSourceProvider;
        this.localSourceProvider = localSourceProvider;
        this.publicBlockSourceProvider = publicBlockSourceProvider;
        this.publicLinkSourceProvider = publicLinkSourceProvider;
    }

    /**
     * No provider is called here; DoubleCheck.lazy defers each one until the matching type is
     * resolved, then keeps the result.
     */
    public static SourceFactory newInstance(final Provider<FileVideoSource> fileSourceProvider,
            final Provider<StreamInfoProvider> localSourceProvider,
            final Provider<PublicVideoSource> publicBlockSourceProvider,
            final Provider<PublicLinkVideoSource> publicLinkSourceProvider) {
        return new SourceFactory(DoubleCheck.lazy(fileSourceProvider),
                DoubleCheck.lazy(localSourceProvider),
                DoubleCheck.lazy(publicBlockSourceProvider),
                DoubleCheck.lazy(publicLinkSourceProvider));
    }

    /**
     * Only stores the providers; no SourceFactory is built until get() is called.
     */
    public static SourceFactoryProvider create(final Provider<FileVideoSource> fileSourceProvider,
            final Provider<StreamInfoProvider> localSourceProvider,
            final Provider<PublicVideoSource> publicBlockSourceProvider,
            final Provider<PublicLinkVideoSource> publicLinkSourceProvider) {
        return new SourceFactoryProvider(fileSourceProvider,
                localSourceProvider,
                publicBlockSourceProvider,
                publicLinkSourceProvider);
    }

    @Override
    public SourceFactory get() {
        // Fresh lazies each time, so earlier cached sources are not reused.
        return newInstance(fileSourceProvider,
                localSourceProvider,
                publicBlockSourceProvider,
                publicLinkSourceProvider);
    }
}
