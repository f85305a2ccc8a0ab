/*
 * Loads the next page of the feed's block list and stores its blocks. execute drains a
 * CoalescingRunner that runs fetchMoreBlocks, which reads the stored next collection id and
 * requests that document. In onNext it stores the parsed blocks together with the following
 * collection id in one transaction. Depending on the result, it either announces the loaded feed
 * and queues a metadata fetch for all blocks, or queues another page.
 */
package ru.yandex.blackwolf.feed;

import com.yandex.datasync.internal.database.excpetions.BaseDatabaseException;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CoalescingRunner;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.crash.CrashReporter;

import rx.Subscriber;

public class FetchBlockListMoreCommand implements Command<FetchBlockListMoreCommandRequest> {

    private final FeedLoader blockListApi;
    private final FeedBlockDao feedRepository;
    private final RequestListener commandDispatcher;
    private final EventSink eventBus;
    private final FeedBlockParser blockMapper;
    private final CrashReporter errorReporter;

    private final CoalescingRunner scheduler;

    @Inject
    public FetchBlockListMoreCommand(FeedLoader blockListApi,
                                     FeedBlockDao feedRepository,
                                     RequestListener commandDispatcher,
                                     EventSink eventBus,
                                     FeedBlockParser blockMapper,
                                     CrashReporter errorReporter) {
        this.blockListApi = blockListApi;
        this.feedRepository = feedRepository;
        this.commandDispatcher = commandDispatcher;
        this.eventBus = eventBus;
        this.blockMapper = blockMapper;
        this.errorReporter = errorReporter;

        scheduler = new CoalescingRunner(this::fetchMoreBlocks);
    }

    private void fetchMoreBlocks() {
        String cid = feedRepository.nextCollectionId();

        // A null id means the stored chain is exhausted; no request is made and no event is
        // posted.
        if (cid == null) {
            if (DebugFlags.LOGGING_ENABLED) {
                AppLog.verbose("FetchBlockListMoreCmd", "skip, no more collections");
            }

            return;
        }

        blockListApi.getDocument(cid).subscribe(new Subscriber<FeedBlock2>() {
            private boolean storeBlocks(FeedBlock2 blockList) {
                boolean hasRestoredBlocks = false;

                feedRepository.onBegin();

                try {
                    for (FeedRecord blockItem : blockList.getItems()) {
                        FeedBlock block = blockMapper.parseBlock(blockItem);

                        // Records that the parser rejects come back as null; they are skipped and
                        // do not count as restored.
                        if (block != null) {
                            feedRepository.insertVisibleBlock(block);
                            hasRestoredBlocks = true;
                        }
                    }

                    // The following id is committed together with the blocks, so the stored cursor
                    // and the stored blocks advance as one.
                    feedRepository.setNextCollectionId(blockList.getNextCollectionId());
                    feedRepository.onCommit();
                } finally {
                    feedRepository.onEnd();
                }

                return hasRestoredBlocks;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (DebugFlags.LOGGING_ENABLED) {
                    AppLog.verbose("FetchBlockListMoreCmd", "onError: " + e.getMessage());
                }

                if (e instanceof BaseDatabaseException) {
                    // Database exceptions are reported and swallowed; any other error is rethrown
                    // only when fatal, and in that case the event below is not posted.
                    errorReporter.reportAsync("feed_more_blocks_error", e, null);
                } else {
                    Throwables.rethrowIfFatal(e);
                }

                // Posted after any error that is not rethrown.
                eventBus.post(new Events.FeedRefreshed());
            }

            @Override
            public void onNext(FeedBlock2 blockList) {
                String cid = blockList.getName();

                if (DebugFlags.LOGGING_ENABLED) {
                    AppLog.verbose("FetchBlockListMoreCmd", cid + " retrieved");
                }

                boolean hasRestoredBlocks = storeBlocks(blockList);

                // Example: a page whose records all parse to null and that names a next id
                // re-queues this command, which then reads that just-stored id. The loop ends once
                // a page yields a block or the chain ends.
                if (hasRestoredBlocks || blockList.getNextCollectionId() == null) {
                    eventBus.post(new Events.FeedLoaded());

                    commandDispatcher.onRequest(new FetchAllBlocksMetaCommandRequest());
                    if (DebugFlags.LOGGING_ENABLED) {
                        AppLog.verbose("FetchBlockListMoreCmd", "start FetchAllBlocksMetaCommandRequest()");
                    }
                } else {
                    commandDispatcher.onRequest(new FetchBlockListMoreCommandRequest());
                    if (DebugFlags.LOGGING_ENABLED) {
                        AppLog.verbose("FetchBlockListMoreCmd", "restart FetchBlockListMoreCommandRequest()");
                    }
                }
            }
        });
    }

    @Override
    public void execute(FetchBlockListMoreCommandRequest request) {
        // Nothing from the request is used here; the collection id comes from the store.
        scheduler.drain();
    }
}
