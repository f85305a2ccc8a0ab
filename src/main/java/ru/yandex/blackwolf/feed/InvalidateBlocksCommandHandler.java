/*
 * Handles an invalidate-blocks command over the blocks that blockIdsMissingItems returns. For each
 * one it recomputes the files count, deletes missed-order data, and then sets status 10, shifts
 * server orders and requests item preparation, or posts FeedUpdated. All store work runs between
 * onBegin and onEnd, and onCommit is reached only if processing does not throw.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.CursorRow;

public class InvalidateBlocksCommandHandler implements Command<InvalidateBlocksCommandRequest> {
    private final FeedBlockDao store;
    private final EventSink eventBus;
    private final RequestListener commandService;

    @Inject
    public InvalidateBlocksCommandHandler(FeedBlockDao store, EventSink eventBus, RequestListener commandService) {
        this.store = store;
        this.eventBus = eventBus;
        this.commandService = commandService;
    }

    @Override
    public void execute(InvalidateBlocksCommandRequest request) {
        store.onBegin();
        try {
            processAllBlocks();
            store.onCommit();
        } finally {
            store.onEnd();
        }
    }

    private void processAllBlocks() {
        try (CursorRow<FeedBlock> blocks = store.blockIdsMissingItems()) {
            if (blocks.isEmpty()) {
                return;
            }
            boolean shouldUpdateFeed = false;
            for (FeedBlock feedBlock : blocks) {
                // |= does not short-circuit, so every block is processed even after one has
                // returned true.
                shouldUpdateFeed |= processBlock(feedBlock);
            }
            if (shouldUpdateFeed) {
                store.deleteEmptyBlocks();
                eventBus.post(new Events.Opened());
            }
        }
    }

    private boolean processBlock(FeedBlock block) {
        long blockId = block.getId();
        int targetCount = FeedBlockDao.filesCountOf(block);
        try (CursorRow<BlockItem> missedItems = store.missedItems(blockId)) {
            int foundCount = missedItems.getCount();
            // Example: filesCountOf gives 5 and 2 missed items are found, so 3 is stored. Finding
            // more items than the target clamps the result to 0.
            int unfoundCount = Math.max(targetCount - foundCount, 0);

            store.updateFilesCount(blockId, unfoundCount);
            store.deleteMissedOrder(blockId);

            if (unfoundCount == 0) {
                return true;
            }

            // When the remaining count exceeds countZeroFraction, the first fraction-0 item sets
            // status 10 and returns at once, skipping the remaining shifts.
            boolean maybeNoServerFiles = unfoundCount > store.countZeroFraction(blockId);
            boolean allItemsHaveServerIds = true;
            for (BlockItem item : missedItems) {
                if (item.getFraction() == 0) {
                    if (maybeNoServerFiles) {
                        store.updateStatus(blockId, 10);
                        return true;
                    }
                } else {
                    allItemsHaveServerIds = false;
                }
                store.shiftServerOrder(blockId, item.getServerOrder(), -1);
            }

            // Stays true only if every iterated item had fraction 0. Any other fraction posts
            // FeedUpdated instead.
            if (allItemsHaveServerIds) {
                commandService.onRequest(new PrepareFeedItemsCommandRequest(blockId, false));
            } else {
                eventBus.post(new Events.FeedUpdated(blockId));
            }

        }

        return false;
    }
}
