/*
 * Wires a SyncGalleryCommand through Dagger's Factory interface from nine providers: a media store
 * reader, transactions, gallery data, headers processing, media store syncing, bucket albums, a
 * request listener, a GallerySource and a BatchSliceHeadersCountsToggle. Seven of them are
 * resolved when the command is built. Building a command never itself creates a HeadersProcessor
 * or MediaStoreSyncer; the command controls if and when those are obtained.
 */
package ru.yandex.blackwolf.gallery.data.command;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle;
import ru.yandex.blackwolf.gallery.data.GallerySource;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.gallery.data.sync.HeadersProcessor;
import ru.yandex.blackwolf.gallery.data.sync.MediaStoreSyncer;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.provider.TransactionHelper;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Builds an SyncGalleryCommand from nine dependencies; a new command is created on every get or
 * provide.
 */
public final class ItemsSyncCommandFactory implements dagger.internal.Factory {
    private final Provider<MediaStoreReader> cursorProvider;

    private final Provider<TransactionHelper> fileProvider;

    private final Provider<GalleryDataProvider> repositoryProvider;

    private final Provider<HeadersProcessor> syncerProvider;

    private final Provider<MediaStoreSyncer> syncSchedulerProvider;

    private final Provider<BucketAlbumsProvider> settingsProvider;

    private final Provider<RequestListener> serviceProvider;

    private final Provider<GallerySource> itemStoreProvider;

    private final Provider<BatchSliceHeadersCountsToggle> threadPoolProvider;

    /**
     * Stores all nine providers without resolving any. threadPoolProvider holds the
     * BatchSliceHeadersCountsToggle provider and syncSchedulerProvider holds the MediaStoreSyncer
     * provider, so match fields by their types when editing.
     */
    public ItemsSyncCommandFactory(Provider<MediaStoreReader> provider, Provider<TransactionHelper> provider2, Provider<GalleryDataProvider> provider3, Provider<HeadersProcessor> provider4, Provider<MediaStoreSyncer> provider5, Provider<BucketAlbumsProvider> provider6, Provider<RequestListener> provider7, Provider<GallerySource> provider8, Provider<BatchSliceHeadersCountsToggle> provider9) {
        this.cursorProvider = provider;
        this.fileProvider = provider2;
        this.repositoryProvider = provider3;
        this.syncerProvider = provider4;
        this.syncSchedulerProvider = provider5;
        this.settingsProvider = provider6;
        this.serviceProvider = provider7;
        this.itemStoreProvider = provider8;
        this.threadPoolProvider = provider9;
    }

    /**
     * Arguments are evaluated left to right, so get runs on providers one, two, three, six, seven,
     * eight and nine in that order. Providers four and five keep their position in the
     * constructor's argument list.
     */
    public static SyncGalleryCommand newInstance(Provider<MediaStoreReader> provider, Provider<TransactionHelper> provider2, Provider<GalleryDataProvider> provider3, Provider<HeadersProcessor> provider4, Provider<MediaStoreSyncer> provider5, Provider<BucketAlbumsProvider> provider6, Provider<RequestListener> provider7, Provider<GallerySource> provider8, Provider<BatchSliceHeadersCountsToggle> provider9) {
        // The headers processor and syncer are handed over as providers, not resolved instances
        return new SyncGalleryCommand(provider.get(), provider2.get(), provider3.get(), provider4, provider5, provider6.get(), provider7.get(), provider8.get(), provider9.get());
    }

    public static ItemsSyncCommandFactory create(Provider<MediaStoreReader> provider, Provider<TransactionHelper> provider2, Provider<GalleryDataProvider> provider3, Provider<HeadersProcessor> provider4, Provider<MediaStoreSyncer> provider5, Provider<BucketAlbumsProvider> provider6, Provider<RequestListener> provider7, Provider<GallerySource> provider8, Provider<BatchSliceHeadersCountsToggle> provider9) {
        return new ItemsSyncCommandFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * Each call produces a separate command. Commands built from the same factory receive the very
     * same HeadersProcessor and MediaStoreSyncer provider objects.
     */
    public SyncGalleryCommand provide() {
        return newInstance(this.cursorProvider, this.fileProvider, this.repositoryProvider, this.syncerProvider, this.syncSchedulerProvider, this.settingsProvider, this.serviceProvider, this.itemStoreProvider, this.threadPoolProvider);
    }

    /**
     * The Object return type comes from the raw Factory interface.
     */
    @Override
    public Object get() {
        return provide();
    }
}
