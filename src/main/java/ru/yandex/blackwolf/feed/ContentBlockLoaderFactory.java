/*
 * Injectable factory that creates a ContentBlockLoader for a block id. It resolves the context,
 * event registrar, block DAO, request listener and analytics providers at creation time. Every
 * create call asks each provider again, so each loader gets whatever instances the providers
 * return at that moment.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ContentBlockLoaderFactory {
    private final Provider<Context> contextProvider;
    private final Provider<EventRegistrar> eventRegistrarProvider;
    private final Provider<FeedBlockDao> feedBlockDaoProvider;
    private final Provider<RequestListener> commandExecutorProvider;
    private final Provider<AnalyticsAgent> statsReporterProvider;

    @Inject
    public ContentBlockLoaderFactory(
            Provider<Context> contextProvider,
            Provider<EventRegistrar> eventRegistrarProvider,
            Provider<FeedBlockDao> feedBlockDaoProvider,
            Provider<RequestListener> commandExecutorProvider,
            Provider<AnalyticsAgent> statsReporterProvider
    ) {
        this.contextProvider = contextProvider;
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.feedBlockDaoProvider = feedBlockDaoProvider;
        this.commandExecutorProvider = commandExecutorProvider;
        this.statsReporterProvider = statsReporterProvider;
    }

    /**
     * blockId is the only argument the caller supplies; the others come from the providers, in the
     * order the ContentBlockLoader constructor expects.
     */
    public ContentBlockLoader create(long blockId) {
        return new ContentBlockLoader(contextProvider.get(),
                eventRegistrarProvider.get(),
                feedBlockDaoProvider.get(),
                commandExecutorProvider.get(),
                statsReporterProvider.get(),
                blockId);
    }
}
