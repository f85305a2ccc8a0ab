/*
 * Injection factory that builds a SafeContentResolver from a ContentResolver and a Diagnostics
 * instance. Both are pulled from their providers when each instance is built, and every get call
 * creates a new wrapper.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentResolver;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.Diagnostics;

public final class StorageRepositoryFactory implements dagger.internal.Factory {
    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<Diagnostics> utilProvider;

    public StorageRepositoryFactory(Provider<ContentResolver> contentResolverProvider,
            Provider<Diagnostics> utilProvider) {
        this.contentResolverProvider = contentResolverProvider;
        this.utilProvider = utilProvider;
    }

    /**
     * Calls get on each provider for every instance, first the content resolver and then
     * diagnostics.
     */
    public static SafeContentResolver newInstance(
            Provider<ContentResolver> contentResolverProvider,
            Provider<Diagnostics> utilProvider) {
        return new SafeContentResolver(contentResolverProvider.get(), utilProvider.get());
    }

    public static StorageRepositoryFactory create(
            Provider<ContentResolver> contentResolverProvider,
            Provider<Diagnostics> utilProvider) {
        return new StorageRepositoryFactory(contentResolverProvider, utilProvider);
    }

    /**
     * Same as newInstance, using the stored providers.
     */
    public SafeContentResolver createInstance() {
        return newInstance(contentResolverProvider, utilProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
