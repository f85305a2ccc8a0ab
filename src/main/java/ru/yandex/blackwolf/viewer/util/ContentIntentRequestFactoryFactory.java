/*
 * Injection factory for ContentIntentRequestFactory. Unlike the other factories here, newInstance
 * passes the provider itself rather than a resolved value, so the ContentResolver is fetched
 * later, at each createRequest.
 */
package ru.yandex.blackwolf.viewer.util;

import android.content.ContentResolver;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContentIntentRequestFactoryFactory implements Factory {

    private final Provider<ContentResolver> contentResolverProvider;

    public ContentIntentRequestFactoryFactory(final Provider<ContentResolver> contentResolverProvider) {
        this.contentResolverProvider = contentResolverProvider;
    }

    public static ContentIntentRequestFactory newInstance(final Provider<ContentResolver> contentResolverProvider) {
        return new ContentIntentRequestFactory(contentResolverProvider);
    }

    public static ContentIntentRequestFactoryFactory create(final Provider<ContentResolver> contentResolverProvider) {
        return new ContentIntentRequestFactoryFactory(contentResolverProvider);
    }

    public ContentIntentRequestFactory provideInstance() {
        return newInstance(contentResolverProvider);
    }

    /**
     * Returns Object because Factory has no type argument, so callers cast to
     * ContentIntentRequestFactory.
     */
    @Override
    public Object get() {
        return provideInstance();
    }
}
