/*
 * Injection factory for CleanupDownloadsCommandHandler: holds a DownloadQueueManager provider and
 * builds a new handler on every get().
 */
package ru.yandex.blackwolf.download;

import javax.inject.Provider;

public final class CleanupDownloadsCommandHandlerFactory implements dagger.internal.Factory {
    private final Provider<DownloadQueueManager> queueProvider;

    public CleanupDownloadsCommandHandlerFactory(Provider<DownloadQueueManager> queueProvider) {
        this.queueProvider = queueProvider;
    }

    /**
     * Resolves the queue provider at call time, so the handler receives whatever
     * DownloadQueueManager the provider returns then; a failing provider stops construction.
     */
    public static CleanupDownloadsCommandHandler newInstance(Provider<DownloadQueueManager> queueProvider) {
        return new CleanupDownloadsCommandHandler(queueProvider.get());
    }

    public static CleanupDownloadsCommandHandlerFactory create(Provider<DownloadQueueManager> queueProvider) {
        return new CleanupDownloadsCommandHandlerFactory(queueProvider);
    }

    @Override
    public CleanupDownloadsCommandHandler get() {
        return newInstance(queueProvider);
    }

}
