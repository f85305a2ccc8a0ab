/*
 * Dagger-style factory for DownloadState. Each provide or get call resolves the notifier provider
 * and builds a new state object.
 */
package ru.yandex.blackwolf.download;

import javax.inject.Provider;

public final class DownloadStateFactory implements dagger.internal.Factory {
    private final Provider<DownloadNotifier> notifierProvider;

    public DownloadStateFactory(Provider<DownloadNotifier> provider) {
        this.notifierProvider = provider;
    }

    /**
     * The notifier is resolved at each call, so scoping is up to the provider.
     */
    public static DownloadState newInstance(Provider<DownloadNotifier> provider) {
        return new DownloadState(provider.get());
    }

    public static DownloadStateFactory create(Provider<DownloadNotifier> provider) {
        return new DownloadStateFactory(provider);
    }

    public DownloadState provide() {
        return newInstance(notifierProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
