/*
 * Dagger factory that builds a DownloadQueueManager from a DownloadQueueDao provider; get,
 * getDownloadQueue and the static provideDownloadQueue all lead to the same construction.
 */
package ru.yandex.blackwolf.download;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DownloadQueueFactory implements Factory {
    private final Provider<DownloadQueueDao> queueProvider;

    public DownloadQueueFactory(Provider<DownloadQueueDao> queueProvider) {
        this.queueProvider = queueProvider;
    }

    public static DownloadQueueManager provideDownloadQueue(
            Provider<DownloadQueueDao> queueProvider) {
        // Each call asks the provider for a DAO and builds a new manager; nothing is cached here.
        return new DownloadQueueManager(queueProvider.get());
    }

    public static DownloadQueueFactory create(Provider<DownloadQueueDao> queueProvider) {
        return new DownloadQueueFactory(queueProvider);
    }

    public DownloadQueueManager getDownloadQueue() {
        return provideDownloadQueue(queueProvider);
    }

    @Override
    public Object get() {
        return getDownloadQueue();
    }
}
