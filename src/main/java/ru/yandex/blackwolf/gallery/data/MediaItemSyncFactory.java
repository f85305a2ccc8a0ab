/*
 * Wires a PhotosliceMerger through Dagger's Factory interface from a TransactionHelper,
 * MediaItemDao, GalleryDao, Credentials2 and RequestListener. Each is kept as an unresolved
 * provider until an instance is asked for.
 */
package ru.yandex.blackwolf.gallery.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.gallery.data.database.GalleryDao;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.provider.TransactionHelper;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Builds a PhotosliceMerger from five providers; each call to get or provide yields a new instance.
 */
public final class MediaItemSyncFactory implements dagger.internal.Factory {
    private final Provider<TransactionHelper> queryProvider;

    private final Provider<MediaItemDao> databaseProvider;

    private final Provider<GalleryDao> daoProvider;

    private final Provider<Credentials2> configProvider;

    private final Provider<RequestListener> serviceProvider;

    /**
     * Parameter order fixes which field each provider lands in. All five have distinct generic
     * types, so a reordering at a call site fails to compile rather than miswiring.
     */
    public MediaItemSyncFactory(Provider<TransactionHelper> provider, Provider<MediaItemDao> provider2, Provider<GalleryDao> provider3, Provider<Credentials2> provider4, Provider<RequestListener> provider5) {
        this.queryProvider = provider;
        this.databaseProvider = provider2;
        this.daoProvider = provider3;
        this.configProvider = provider4;
        this.serviceProvider = provider5;
    }

    /**
     * Each provider is queried exactly once, left to right, and the resolved objects go
     * positionally into the PhotosliceMerger constructor. If a provider throws, the exception
     * propagates and no merger is returned.
     */
    public static PhotosliceMerger newInstance(Provider<TransactionHelper> provider, Provider<MediaItemDao> provider2, Provider<GalleryDao> provider3, Provider<Credentials2> provider4, Provider<RequestListener> provider5) {
        return new PhotosliceMerger(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get());
    }

    public static MediaItemSyncFactory create(Provider<TransactionHelper> provider, Provider<MediaItemDao> provider2, Provider<GalleryDao> provider3, Provider<Credentials2> provider4, Provider<RequestListener> provider5) {
        return new MediaItemSyncFactory(provider, provider2, provider3, provider4, provider5);
    }

    public PhotosliceMerger provide() {
        return newInstance(this.queryProvider, this.databaseProvider, this.daoProvider, this.configProvider, this.serviceProvider);
    }

    /**
     * The Object return type comes from the raw Factory interface.
     */
    @Override
    public Object get() {
        return provide();
    }
}
