package ru.yandex.searchlib.informers;

import android.content.Context;

import ru.yandex.searchlib.network.FileCache;

/**
 * Downloads the files an informers response refers to into a cache, so that renderers find them
 * there.
 */
public abstract class BaseBlobsRetriever<R, C extends FileCache> {

    protected final C cache;

    protected BaseBlobsRetriever(final C cache) {
        this.cache = cache;
    }

    public abstract void retrieve(Context context, R response);
}
