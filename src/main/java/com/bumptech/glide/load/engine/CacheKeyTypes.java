package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;

import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;

/**
 * Finds the request type behind a disk cache key. It sits in Glide's package to read the source
 * key of a DataCacheKey.
 */
public class CacheKeyTypes {

    public BitmapRequest.Type typeOf(Key key) {
        if (key instanceof DataCacheKey) {
            key = ((DataCacheKey) key).getSourceKey();
        }
        return key instanceof BitmapRequest ? ((BitmapRequest) key).getType() : null;
    }
}
