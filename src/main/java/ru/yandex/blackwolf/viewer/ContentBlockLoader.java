/*
 * Loads the items of one feed content block for the viewer inside a repository transaction, and
 * may ask a command service once for more metadata about that block. loadInBackground reads the
 * block id from the first selection argument of the primary request and looks up the block to
 * learn its file count and type. It also supplies the paging hooks loadRange, queryPosition and
 * queryCount that ViewerLoader declares. deliverResult remembers how many items were delivered,
 * and loadMore passes that count in its request. The two event handlers clear the pending request
 * when a matching event arrives and ask the loader to reload.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import javax.inject.Inject;

import lombok.SneakyThrows;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.feed.BlockDescriptor;
import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommandRequest;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.CursorRow;

@AutoFactory
public class ContentBlockLoader extends ViewerLoader<DiskFileItem> {
    private final RequestListener commandService;
    private final FeedBlockDao repository;
    /**
     * The request currently sent to the service; while it is non-null, loadMore sends nothing, and
     * incoming events are compared with it by reference.
     */
    private FetchContentBlockMoreMetaCommandRequest pendingMetaRequest;

    /**
     * Size of the last delivered list; it is zero until something is delivered, which keeps
     * loadMore from firing on the first load.
     */
    private int deliveredItemCount;

    /**
     * Captured on the first load that finds the block; later loads keep this first value.
     */
    private String blockType;
    private long contentBlockId;

    @Inject
    public ContentBlockLoader(@Provided Context context,
                       @Provided RequestListener commandService,
                       @Provided FeedBlockDao repository,
                       @Provided EventRegistrar eventRegistrar,
                       ContentRequest primaryRequest,
                       ContentRequest secondaryRequest) {
        super(context, primaryRequest, secondaryRequest, eventRegistrar, null);
        this.commandService = commandService;
        this.repository = repository;
    }

    @Override
    @SneakyThrows
    public List<DiskFileItem> loadInBackground() {
        try {
            // begin and end bracket every repository read of this load; the finally makes end run
            // even if parsing or a query throws.
            repository.begin();
            super.loadInBackground();
            String[] selectionArgs = primaryRequest.getSelectionArgs();
            // A non-numeric first selection argument throws NumberFormatException here, and the
            // finally still closes the transaction.
            contentBlockId = Long.parseLong(selectionArgs[0]);

            int count, required = 0;
            try (CursorRow<FeedBlock> cursor = repository.allBlocks(contentBlockId)) {
                FeedBlock block = cursor.getSingle();
                if (block != null) {
                    // A BlockDescriptor reports its own file count; any other block type counts as
                    // one file, and so does a missing block.
                    count = block instanceof BlockDescriptor ? ((BlockDescriptor) block).getFilesCount() : 1;
                    // Only the first load that finds a block sets the type and tries loadMore.
                    if (blockType == null) {
                        blockType = block.getType();
                        loadMore();
                    }
                } else {
                    count = 1;
                }
            }

            // required becomes 1 only when itemCount is not -1 and is below the block's file
            // count; for example, a count of 10 with itemCount 4 sets position to 1, while
            // itemCount 10 or -1 sets it to 0.
            if (itemCount != -1 && itemCount < count) {
                required = 1;
            }
            position = required;
            return window;
        } finally {
            repository.end();
        }
    }

    @Override
    protected List<DiskFileItem> loadRange(int length, int offset) {
        return repository.pagedItems(primaryRequest, length, offset).toList();
    }

    @Override
    public void deliverResult(List<DiskFileItem> items) {
        deliveredItemCount = items.size();
        super.deliverResult(items);
    }

    @Override
    protected int queryPosition() {
        return repository.countRequest(secondaryRequest);
    }

    @Override
    protected int queryCount() {
        return (int) SqlTableHelper.countRows(repository.readDb(), primaryRequest.getQualifier(), primaryRequest.getSelection(), primaryRequest.getSelectionArgs());
    }

    // Asks the service once for more metadata of a content block
    void loadMore() {
        // Requires no pending request, a non-empty earlier delivery and a block of type
        // content_block; the request carries the block id, the delivered count, 20 and false.
        if (pendingMetaRequest == null && deliveredItemCount > 0 && "content_block".equals(blockType)) {
            pendingMetaRequest = new FetchContentBlockMoreMetaCommandRequest(contentBlockId, deliveredItemCount, 20, false);
            commandService.onRequest(pendingMetaRequest);
        }
    }

    @Subscribe
    public void onMetaFetched(Events.MetaRefreshRequested event) {
        // Compared by reference, so events for other request objects are ignored; onContentChanged
        // then asks the loader to load again.
        if (event.getRequest() == pendingMetaRequest) {
            pendingMetaRequest = null;
            onContentChanged();
        }
    }

    @Subscribe
    public void onMetaCleared(Events.MetaFetchRequested event) {
        // Handled exactly as in onMetaFetched, for the other event type.
        if (event.getRequest() == pendingMetaRequest) {
            pendingMetaRequest = null;
            onContentChanged();
        }
    }
}
