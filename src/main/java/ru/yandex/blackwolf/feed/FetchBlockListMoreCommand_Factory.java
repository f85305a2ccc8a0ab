/*
 * Creates FetchBlockListMoreCommand instances from six providers, one for each constructor
 * dependency. get and the static newInstance resolve every provider on each call, so each command
 * is new and owns its own CoalescingRunner. create is a static shorthand for the constructor.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.crash.CrashReporter;

public final class FetchBlockListMoreCommand_Factory implements Factory {
    /**
     * Supplies the loader whose getDocument call fetches one collection of blocks per run.
     */
    private final Provider<FeedLoader> blockListApi;
    private final Provider<FeedBlockDao> feedRepository;
    private final Provider<RequestListener> commandDispatcher;
    private final Provider<EventSink> eventBus;
    /**
     * Turns each fetched record into a FeedBlock, or into null for records that are skipped.
     */
    private final Provider<FeedBlockParser> blockMapper;
    /**
     * Receives asynchronous reports of database errors raised while fetching a page.
     */
    private final Provider<CrashReporter> errorReporter;

    public FetchBlockListMoreCommand_Factory(Provider<FeedLoader> blockListApi, Provider<FeedBlockDao> feedRepository, Provider<RequestListener> commandDispatcher, Provider<EventSink> eventBus, Provider<FeedBlockParser> blockMapper, Provider<CrashReporter> errorReporter) {
        this.blockListApi = blockListApi;
        this.feedRepository = feedRepository;
        this.commandDispatcher = commandDispatcher;
        this.eventBus = eventBus;
        this.blockMapper = blockMapper;
        this.errorReporter = errorReporter;
    }

    @Override
    public FetchBlockListMoreCommand get() {
        return newInstance(blockListApi, feedRepository, commandDispatcher, eventBus, blockMapper, errorReporter);
    }

    public static FetchBlockListMoreCommand newInstance(Provider<FeedLoader> blockListApi, Provider<FeedBlockDao> feedRepository, Provider<RequestListener> commandDispatcher, Provider<EventSink> eventBus, Provider<FeedBlockParser> blockMapper, Provider<CrashReporter> errorReporter) {
        // Providers are resolved left to right; one that throws stops creation before the command
        // is built.
        return new FetchBlockListMoreCommand(blockListApi.get(), feedRepository.get(), commandDispatcher.get(), eventBus.get(), blockMapper.get(), errorReporter.get());
    }

    public static FetchBlockListMoreCommand_Factory create(Provider<FeedLoader> blockListApi, Provider<FeedBlockDao> feedRepository, Provider<RequestListener> commandDispatcher, Provider<EventSink> eventBus, Provider<FeedBlockParser> blockMapper, Provider<CrashReporter> errorReporter) {
        return new FetchBlockListMoreCommand_Factory(blockListApi, feedRepository, commandDispatcher, eventBus, blockMapper, errorReporter);
    }
}
