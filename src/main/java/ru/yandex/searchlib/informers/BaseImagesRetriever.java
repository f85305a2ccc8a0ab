package ru.yandex.searchlib.informers;

import android.content.Context;

import java.io.IOException;
import java.util.Collection;

import ru.yandex.searchlib.network.BlobLoader;
import ru.yandex.searchlib.network.FileCache;
import ru.yandex.searchlib.util.Log;

/**
 * Downloads the images of a response (blocking; run it off the main thread).
 */
public abstract class BaseImagesRetriever<R, C extends FileCache> extends BaseBlobsRetriever<R, C> {

    private final BlobLoader<C> loader;

    protected BaseImagesRetriever(final C cache) {
        super(cache);
        this.loader = new BlobLoader.Builder<>(cache).build();
    }

    /**
     * @return the image URLs of the response; null or null entries are skipped
     */
    protected abstract Collection<String> getImageUrls(R response);

    @Override
    public void retrieve(final Context context, final R response) {
        final Collection<String> urls = getImageUrls(response);
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            if (url == null) {
                continue;
            }
            try {
                loader.fetch(url);
            } catch (final IOException e) {
                Log.e("[SL:ImagesRetriever]", "Could not load " + url, e);
            }
        }
    }
}
