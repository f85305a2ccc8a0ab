/*
 * Dagger factory that builds an OfflineManager around the DownloadQueueManager its provider
 * yields; nothing is cached, so each get makes a new instance.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.download.DownloadQueueManager;

public final class OfflineDownloadListenerFactory implements Factory<OfflineManager> {

    private final Provider<DownloadQueueManager> provider;

    public OfflineDownloadListenerFactory(Provider<DownloadQueueManager> provider) {
        this.provider = provider;
    }

    @Override
    public OfflineManager get() {
        return newInstance(provider);
    }

    public static OfflineDownloadListenerFactory create(Provider<DownloadQueueManager> provider) {
        return new OfflineDownloadListenerFactory(provider);
    }

    /**
     * Resolves the provider once per call and hands the queue to the manager's constructor.
     */
    public static OfflineManager newInstance(Provider<DownloadQueueManager> provider) {
        return new OfflineManager(provider.get());
    }
}
