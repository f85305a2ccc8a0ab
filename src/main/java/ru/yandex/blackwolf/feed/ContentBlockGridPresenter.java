/*
 * Lays out a stored feed block as a grid. It reads the block and its items from FeedBlockDao,
 * collects each item's aspect ratio by server order, and asks GridLayouts for positions of the
 * first few. It then writes grid fractions and a new status inside one DAO transaction.
 * refreshBlockWithEvents() can first send an aspect ratio fetch request and can afterwards post
 * Events.FeedUpdated.
 */
package ru.yandex.blackwolf.feed;

import java.util.Arrays;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.Preconditions2;

public class ContentBlockGridPresenter {
    private final EventSink eventBus;
    private final RequestListener commandService;
    private final FeedBlockDao blockStorage;
    private final GridLayouts gridCalculator;
    @Inject
    public ContentBlockGridPresenter(FeedBlockDao blocksTable, EventSink sink, RequestListener commandService, GridLayouts calculator) {
        this.blockStorage = blocksTable;
        this.eventBus = sink;
        this.commandService = commandService;
        this.gridCalculator = calculator;
    }

    private void requestAspectRatio(long blockId) {
        this.commandService.onRequest(new FetchAspectRatioCommandRequest(blockId, false));
    }

    private void prepareBlockItems(long blockId) {
        // The block cursor is closed before items are read, and a missing block or a status of 10
        // or lower stops here with nothing written.
        try (CursorRow<FeedBlock> blockRow = this.blockStorage.allBlocks(blockId)) {
            FeedBlock feedBlock = blockRow.getSingle();
            if (feedBlock == null || feedBlock.getStatus() <= 10) {
                return;
            }
        }
        try (CursorRow<BlockItem> itemsRow = this.blockStorage.itemsOfBlock(blockId)) {
            boolean unknownThumbs = true;
            int size = itemsRow.getCount();
            if (DebugFlags.DEBUG) {
                AppLog.verbose("ContentBlockGridP", "prepareBlockItems: " + blockId + ", size=" + size);
            }
            // A block with no items is passed to takeBlock() and gets no fractions and no status
            // change.
            if (size == 0) {
                if (DebugFlags.DEBUG) {
                    AppLog.warning("ContentBlockGridP", "empty block: " + blockId);
                }
                this.blockStorage.takeBlock(blockId);
                return;
            }
            int[] sizes = new int[size];
            for (BlockItem blockItem : itemsRow) {
                // Server order is used as the slot index, so every order must be below the item
                // count; with 3 items, an order of 3 aborts the whole pass.
                int i = blockItem.getServerOrder();
                if (i >= size) {
                    if (DebugFlags.DEBUG) {
                        AppLog.warning("ContentBlockGridP", "bad state detected for block = " + blockId);
                    }
                    this.blockStorage.updateStatus(blockId, 10);
                    this.commandService.onRequest(new FetchContentBlockFirstMetaCommandRequest(blockId));
                    return;
                }
                sizes[i] = Preconditions2.checkNotNull(blockItem.getDiskItem()).getAspectRatio();
                // The flag stays true only if every item's aspect ratio is non-zero, and it
                // selects status 40 over 30.
                unknownThumbs &= sizes[i] != 0;
            }
            // only the first five items take part in the grid layout
            int i3 = Math.min(size, 5);
            int[] order = Arrays.copyOfRange(sizes, 0, i3);
            GridLayouts.GridLayout2 layout = this.gridCalculator.createGridLayout(order);
            int i2 = layout.getGridType();
            // The positions array must have at least i3 entries, because the loop below reads it
            // up to index i3 - 1.
            order = layout.getPositions();
            if (DebugFlags.DEBUG) {
                AppLog.verbose("ContentBlockGridP", "gridType: " + blockId + ", type=" + i2 + ", " + Arrays.toString(sizes) + ", " + Arrays.toString(order));
            }
            // onEnd() runs in finally even if a write throws, while onCommit() is reached only
            // after every fraction write and the status update.
            this.blockStorage.onBegin();
            try {
                for (int i = 0; i < size; i++) {
                    // With 7 items, slots 0 to 4 get a fraction when their position is
                    // non-negative; slots 5 and 6, and any slot with a negative position, go to
                    // markNonBestFractions().
                    if (i < i3 && order[i] >= 0) {
                        this.blockStorage.insertGridFraction(blockId, i, i2, order[i]);
                    } else {
                        this.blockStorage.markNonBestFractions(blockId, i);
                    }
                }
                this.blockStorage.updateStatus(blockId, unknownThumbs ? 40 : 30);
                this.blockStorage.onCommit();
            } finally {
                this.blockStorage.onEnd();
            }
        }
    }

    public void refreshBlock(long blockId, boolean requestAspectRatio) {
        refreshBlockWithEvents(blockId, requestAspectRatio, true);
    }

    /**
     * The aspect ratio request goes out before the layout pass, and the event is posted even when
     * prepareBlockItems() returned early.
     */
    public void refreshBlockWithEvents(long blockId, boolean requestAspectRatio, boolean sendFeedUpdateEvent) {
        if (requestAspectRatio) {
            requestAspectRatio(blockId);
        }
        prepareBlockItems(blockId);
        if (sendFeedUpdateEvent) {
            this.eventBus.post(new Events.FeedUpdated(blockId));
        }
    }
}
