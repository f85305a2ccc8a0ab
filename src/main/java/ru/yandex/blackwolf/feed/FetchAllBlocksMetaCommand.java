/*
 * Refreshes metadata for every stored feed block in statuses 0 and 10, plus 40 when the request
 * forces a refresh. execute records the request and hands fetchAllBlocks to a CoalescingRunner.
 * fetchAllBlocks resets the store status, loads the matching blocks, fetches each one while the
 * user stays logged in, and then deletes empty blocks. onBlockResult adds media preparation to the
 * base handling.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CoalescingRunner;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.CursorRow;

public class FetchAllBlocksMetaCommand extends BaseFeedBlockSync
        implements Command<FetchAllBlocksMetaCommandRequest> {

    private final CredentialsManager credentialsManager;

    /**
     * Wraps fetchAllBlocks; each command instance owns its own runner, which the constructor
     * builds.
     */
    private final CoalescingRunner scheduler;

    private final ContentBlockGridPresenter mediaPreparer;

    /**
     * Read by loadBlocks while fetchAllBlocks runs; a later execute overwrites it.
     */
    private FetchAllBlocksMetaCommandRequest request;

    private void fetchAllBlocks() {
        // Runs before the block query, including when no blocks are found.
        feedStore.resetStatus();

        try (CursorRow<FeedBlock> blocks = loadBlocks()) {
            if (blocks.isEmpty()) {
                // With no blocks empty blocks are not deleted; only this event
                // is posted.
                eventBus.post(new Events.TimedFlag(false, 0L));

            } else {
                startOperation();

                for (FeedBlock block : blocks) {
                    // Login is checked for each block, so a logout during the loop stops the
                    // remaining fetches without leaving the loop; deleteEmptyBlocks still runs
                    // afterwards.
                    if (credentialsManager.isLoggedIn()) {
                        fetchBlock(block, 0, 5);
                    } else if (DebugFlags.LOGGING_ENABLED) {
                        AppLog.verbose("FetchAllBlocksMetaComma", "user logged out");
                    }

                }

                feedStore.deleteEmptyBlocks();
            }
        }
    }

    private CursorRow<FeedBlock> loadBlocks() {
        // Status 40 is queried only when the request asks for content blocks; 0 and 10 are always
        // included.
        if (request.getForceRefresh()) {
            return feedStore.blocksByStatus(new int[]{0, 10, 40});
        } else {
            return feedStore.blocksByStatus(new int[]{0, 10});
        }
    }

    @Inject
    public FetchAllBlocksMetaCommand(RemoteRepo remoteRepo,
                                     FeedBlockDao feedRepository,
                                     DiskDatabase urlProvider,
                                     RequestListener commandDispatcher,
                                     CredentialsManager credentialsManager,
                                     EventSink eventBus,
                                     UserSettings userSettings,
                                     PendingOperationsCache pendingOperationsCache,
                                     ContentBlockGridPresenter mediaPreparer) {
        // The base class receives the dependencies in its own order, which differs from this
        // constructor's parameter order.
        super(remoteRepo, feedRepository, urlProvider, eventBus, commandDispatcher, userSettings,
                pendingOperationsCache);

        this.credentialsManager = credentialsManager;
        this.mediaPreparer = mediaPreparer;

        scheduler = new CoalescingRunner(this::fetchAllBlocks);
    }

    @Override
    public void execute(FetchAllBlocksMetaCommandRequest request) {
        // Must be assigned before drain, because the drained fetchAllBlocks reads it through
        // loadBlocks.
        this.request = request;
        scheduler.drain();
    }

    @Override
    protected void onBlockResult(FeedBlock block, String path, String login) {
        super.onBlockResult(block, path, login);

        // Media preparation runs only for status 40 blocks that contain media, and only after the
        // base handling.
        if (block.getStatus() == 40 && containsMedia(block)) {
            mediaPreparer.refreshBlock(block.getId(), true);
        }
    }
}
