/*
 * Dependency-injection factory that builds a DiskProvider from an injected ContentResolver
 * provider. Each get call pulls a resolver and constructs a fresh DiskProvider. create only wraps
 * the provider; newInstance does the construction.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentResolver;

import javax.inject.Provider;

public final class ContentResolverWrapperFactory implements dagger.internal.Factory {
    private final Provider<ContentResolver> provider;

    public ContentResolverWrapperFactory(Provider<ContentResolver> provider) {
        this.provider = provider;
    }

    /**
     * Calls resolverProvider.get() on every call, so a resolver is fetched for each new instance.
     */
    public static DiskProvider newInstance(
            Provider<ContentResolver> resolverProvider) {
        return new DiskProvider(resolverProvider.get());
    }

    public static ContentResolverWrapperFactory create(
            Provider<ContentResolver> resolverProvider) {
        return new ContentResolverWrapperFactory(resolverProvider);
    }

    public DiskProvider createInstance() {
        return newInstance(provider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
