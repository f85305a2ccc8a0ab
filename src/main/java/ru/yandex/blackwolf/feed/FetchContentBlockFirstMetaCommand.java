/*
 * Fetches the first items of one feed block and, for blocks that contain media, refreshes that
 * block's prepared media afterwards. execute looks the block up by id, records whether it holds
 * media, and calls the base fetch with a limit chosen from that flag. onBlockResult runs the base
 * handling, then reads the id and media flag that execute stored.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.CursorRow;

/**
 * Fetches the first page of items for a single content block, with a larger first page when the block
 * holds media.
 */
public class FetchContentBlockFirstMetaCommand extends BaseFeedBlockSync
        implements Command<FetchContentBlockFirstMetaCommandRequest> {

    /**
     * Shared between execute and onBlockResult: contentBlockId is set on every execute,
     * isMediaBlock only when the block is found.
     */
    private long contentBlockId;
    private boolean isMediaBlock;

    private final ContentBlockGridPresenter mediaPreparer;

    @Inject
    public FetchContentBlockFirstMetaCommand(RemoteRepo remoteRepo,
                                             FeedBlockDao feedRepository,
                                             DiskDatabase urlProvider,
                                             RequestListener commandDispatcher,
                                             EventSink eventBus,
                                             ContentBlockGridPresenter mediaPreparer,
                                             UserSettings userSettings,
                                             PendingOperationsCache pendingOperationsCache) {
        super(remoteRepo, feedRepository, urlProvider, eventBus, commandDispatcher, userSettings,
                pendingOperationsCache);

        this.mediaPreparer = mediaPreparer;
    }

    @Override
    public void execute(FetchContentBlockFirstMetaCommandRequest request) {
        // Called before the lookup, so it runs even when no block matches the id.
        startOperation();

        contentBlockId = request.getBlockId();

        try (CursorRow<FeedBlock> cursor = feedStore.allBlocks(contentBlockId)) {
            // When the lookup yields null, the fetch is skipped.
            BlockBase block = (BlockBase) cursor.getSingleOrNull();

            if (block != null) {
                isMediaBlock = containsMedia(block);

                // Media blocks fetch 10 items; other blocks use 5, the same value the
                // fetch-all command uses.
                int limit = isMediaBlock ? 10 : 5;
                fetchBlock(block, 0, limit);
            }
        }
    }

    @Override
    protected void onBlockResult(FeedBlock block, String path, String login) {
        super.onBlockResult(block, path, login);

        if (isMediaBlock) {
            // Refreshes by the requested id rather than by the id of the block passed in.
            mediaPreparer.refreshBlock(contentBlockId, true);
        } else {
            AppLog.verbose("FetchContentBlockFirstM", "skip preparation for non media block");
        }
    }
}
