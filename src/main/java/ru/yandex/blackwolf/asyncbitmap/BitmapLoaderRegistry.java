/*
 * Maps each BitmapRequest type to the factory that builds its loader, and hands out a new loader
 * per request through that factory; PREVIEW and LARGE_PREVIEW share one factory.
 */
package ru.yandex.blackwolf.asyncbitmap;

import java.util.EnumMap;

import javax.inject.Inject;

public class BitmapLoaderRegistry {
    private final EnumMap<BitmapRequest.Type, LoaderFactory> loaders;

    @Inject
    public BitmapLoaderRegistry(
            ThumbnailLoaderFactory thumbnailLoaderFactory,
            BitmapTaskFactory bitmapTaskFactory,
            TileLoaderFactory tileLoaderFactory,
            NetworkBitmapFetcherFactory networkBitmapFetcherFactory
    ) {
        this.loaders = new EnumMap<>(BitmapRequest.Type.class);
        this.loaders.put(BitmapRequest.Type.THUMB, thumbnailLoaderFactory);
        this.loaders.put(BitmapRequest.Type.PREVIEW, bitmapTaskFactory);
        this.loaders.put(BitmapRequest.Type.LARGE_PREVIEW, bitmapTaskFactory);
        this.loaders.put(BitmapRequest.Type.TILE, tileLoaderFactory);
        this.loaders.put(BitmapRequest.Type.LINK, networkBitmapFetcherFactory);
    }

    public BitmapLoader loaderFor(BitmapRequest request) {
        // A type with no entry makes get return null, so the createLoader call would throw
        // NullPointerException; the five registered types all resolve.
        return loaders.get(request.getType())
                .createLoader(request);
    }

    interface LoaderFactory {
        BitmapLoader createLoader(BitmapRequest request);
    }
}
