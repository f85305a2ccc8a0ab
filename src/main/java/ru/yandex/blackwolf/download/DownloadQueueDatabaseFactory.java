/*
 * Dagger-style factory for DownloadQueueDatabase. Each provide or get call reads the Context
 * provider and constructs a new helper; it keeps no instance itself.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;

import javax.inject.Provider;

public final class DownloadQueueDatabaseFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;

    public DownloadQueueDatabaseFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    /**
     * Resolves the context when called, not when the factory is created.
     */
    public static DownloadQueueDatabase newInstance(Provider<Context> provider) {
        return new DownloadQueueDatabase(provider.get());
    }

    public static DownloadQueueDatabaseFactory create(Provider<Context> provider) {
        return new DownloadQueueDatabaseFactory(provider);
    }

    public DownloadQueueDatabase provide() {
        return newInstance(contextProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
