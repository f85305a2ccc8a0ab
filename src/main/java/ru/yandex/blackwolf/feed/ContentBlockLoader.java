/*
 * Loads a feed content block and its items from the local DAO through loadInBackground, and pages
 * in more item metadata by sending fetch requests to a RequestListener. Sent requests are kept in
 * an EventRegistrar-subscribed queue, and result events are matched only against its head. A
 * matching success or failure event removes the head and sends the next queued request. Block,
 * feed and cached-file events call onContentChanged, which leads to buildResult; the new data is
 * merged with the previous result under lock. The values of result, totalCount and loadFailed
 * decide whether loadMore starts a first fetch, a next-page fetch or nothing.
 */
package ru.yandex.blackwolf.feed;

import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.base.Optional;
import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.FetchingLoader;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.loaders.Refreshable;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.EvictingQueue;

@AutoFactory
public class ContentBlockLoader extends FetchingLoader<ContentBlockData> implements Subscriber2, Refreshable {

    private static final String TAG = "ContentBlockViewerL";

    private final FeedBlockDao blockRepository;
    private final RequestListener commandExecutor;
    private final AnalyticsAgent statsReporter;

    private final long blockId;
    /**
     * Requests in the order they were added, in an EventRegistrar-style EvictingQueue created with
     * capacity 5. Events are compared by identity with the head only, so an event for any other
     * request is ignored.
     */
    private final EvictingQueue<CommandRequest> pendingRequests = new EvictingQueue<>(5);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Taken around assignments of result and around the merges and copies that read it.
     */
    private final Object lock = new Object();
    /**
     * Set when the active request fails and cleared on a success or when a next-page fetch starts.
     * While it is set, loadMore calls without forceLoad start nothing.
     */
    private boolean loadFailed;
    /**
     * Meta path of the block, remembered by buildResult; a Confirmed event with this name triggers
     * a reload.
     */
    private String metaId;
    /**
     * The block's files count, or 0 when the stored block is not a BlockBase. loadMoreInternal
     * compares it with the loaded item count.
     */
    private int totalCount;
    private ContentBlockData result;

    public ContentBlockLoader(@Provided Context context,
                              @Provided EventRegistrar eventRegistrar,
                              @Provided FeedBlockDao blockRepository,
                              @Provided RequestListener commandExecutor,
                              @Provided AnalyticsAgent statsReporter,
                              long blockId) {
        super(context);
        this.blockRepository = blockRepository;
        this.commandExecutor = commandExecutor;
        this.statsReporter = statsReporter;

        this.blockId = blockId;

        //noinspection ThisEscapedInObjectConstruction
        addObserver(new MultiObserverLoader.CloseableDelivery());
        //noinspection ThisEscapedInObjectConstruction
        addObserver(new MultiObserverLoader.ServiceTask(this, eventRegistrar));
    }

    /**
     * try-with-resources closes the cursor as soon as the single row has been read.
     */
    private FeedBlock loadBlock(long blockId) {
        try (CursorRow<FeedBlock> allBlocks = blockRepository.allBlocks(blockId)) {
            return allBlocks.getSingleOrNull();
        }
    }

    /**
     * After a failure, the current result is first republished with a footer row and without the
     * failed flag. This needs result to be non-null, which loadMoreInternal checks before calling.
     * startOffset is the number of items already loaded.
     */
    private void startFetchMoreMeta(int startOffset) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "startFetchMoreMeta");
        }
        synchronized (lock) {
            if (loadFailed) {
                // reset error footer if it shown before
                setResult(checkNotNull(result).copyWith(true, false));
            }
        }
        loadFailed = false;
        // start fetch more
        FetchContentBlockMoreMetaCommandRequest request = new FetchContentBlockMoreMetaCommandRequest(blockId, startOffset, 5, true);
        pendingRequests.add(request);
        commandExecutor.onRequest(request);
    }

    /**
     * Starts nothing before the first result, nothing once dataCount reaches totalCount, and
     * nothing after an error unless forceLoad is set. Otherwise it starts a first-meta fetch when
     * no items are loaded, or a next-page fetch. Example: totalCount 40, 20 items and no error
     * send a more-meta request with offset 20.
     */
    private void loadMoreInternal(boolean forceLoad) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "loadMoreInternal: " + forceLoad);
        }
        if (result == null) {
            // do not start next fetch requests before we read already cached items
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "do not start loading more before read already cached items");
            }
            return;
        }
        int dataCount = result.getDataCount();
        if (dataCount >= totalCount) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "do not start loading more, all items loaded");
            }
            // all items already loaded
            return;
        }
        if (loadFailed && !forceLoad) {
            // do not start automatic load requests after error
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "do not start loading more after error automatically");
            }
            return;
        }
        if (dataCount == 0) {
            // start initial content loading
            startFetchFirstMeta();
        } else {
            // start loadMore
            startFetchMoreMeta(dataCount);
        }
    }

    private void startFetchFirstMeta() {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "startFetchFirstMeta");
        }

        FetchContentBlockFirstMetaCommandRequest request = new FetchContentBlockFirstMetaCommandRequest(blockId);
        pendingRequests.add(request);
        commandExecutor.onRequest(request);
    }

    private void loadMoreAfterDelay(boolean forceLoad) {
        loadMoreInternal(forceLoad);
    }

    /**
     * Drops the head, which is the request just answered, and sends the new head to the executor
     * if there is one. On an empty queue it does nothing.
     */
    private void invalidateRequestsQueue() {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "invalidateRequestsQueue");
        }
        if (pendingRequests.size() > 0) {
            if (DebugFlags.isDebuggable) {
                for (CommandRequest request : pendingRequests) {
                    AppLog.verbose(TAG, "request: " + request);
                }
            }
            pendingRequests.poll();
            // start next
            CommandRequest next = pendingRequests.peek();
            if (next != null) {
                commandExecutor.onRequest(next);
            }
        }
    }

    private void onFeedUpdated() {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "feedUpdated: data=" + (result != null));
        }
        markSucceeded();
    }

    /**
     * Besides returning data, this sets metaId and totalCount. hasMore is true when totalCount
     * exceeds the row count, so 40 files with 25 rows gives true. The current loadFailed value is
     * copied into the data.
     */
    protected ContentBlockData buildResult() {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "loadInBackground");
        }
        // load block info
        FeedBlock block = loadBlock(blockId);
        // Stays null when the stored block is missing or is not a BlockBase.
        BlockBase base = null;
        if (block instanceof BlockBase) {
            Optional<String> path10 = block.getPath();
            if (path10.isPresent()) {
                metaId = path10.get();
            } else {
                AppLog.verbose(TAG, "meta has not been fetched yet");
            }
            base = (BlockBase) block;
            totalCount = base.getFilesCount();
        } else {
            totalCount = 0;
        }
        // The item cursor is not closed here; it is handed to ContentBlockData.
        CursorRow<BlockItem> cursor = blockRepository.itemsOfBlock(blockId);
        boolean hasMore = totalCount > cursor.getCount();
        // load media items of block from db
        ContentBlockData contentBlockData = new ContentBlockData(
                getFetchResult(),
                cursor,
                hasMore,
                totalCount,
                loadFailed,
                base,
                IdCollisionTrackers.createContentBlockTracker(statsReporter)
        );
        // mergeFrom receives the previously delivered result, which is null before the first
        // delivery.
        synchronized (lock) {
            contentBlockData.mergeFrom(result);
        }
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "loadInBackground: DONE");
        }
        return contentBlockData;
    }

    @Override
    protected void onRefresh() {
        startFetchFirstMeta();
    }

    /**
     * The value is stored under lock and then the stored field is passed on. loadMore and the
     * error handlers later read this field.
     */
    public void setResult(ContentBlockData value) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "deliverResult");
        }
        synchronized (lock) {
            result = value;
        }
        super.deliverResult(result);
    }

    /**
     * @param forceLoad - if true item load request will execute automatically after error
     */
    void loadMore(boolean forceLoad) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "loadMore: " + forceLoad);
        }
        // Posting to the main looper makes the loadMoreInternal decision run on the main thread,
        // after the caller has returned.
        mainHandler.post(() -> loadMoreAfterDelay(forceLoad));
    }

    void retryLoadMore() {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "retryLoadMoreGroups");
        }
        // Acts only when the current result is marked failed, and forces the load so the
        // loadFailed check is bypassed.
        if (result != null && result.isFailed()) {
            loadMore(true);
        }
    }

    @Override
    public void deliverResult(ContentBlockData data) {
        // Routing through setResult means every delivery also updates the cached result.
        this.setResult(data);
    }

    @Override
    public ContentBlockData loadInBackground() {
        return this.buildResult();
    }

    @Subscribe
    public void on(Events.MetaRefreshRequested event) {
        CommandRequest peek = pendingRequests.peek();
        boolean responsedOnActiveRequest = event.getRequest() == peek;
        if (responsedOnActiveRequest) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "ContentBlockMoreMetaLoaded");
            }
            // remove active request from queue
            invalidateRequestsQueue();
            loadFailed = false;
            onFeedUpdated();
        }
    }

    @Subscribe
    public void on(Events.FeedUpdated event) {
        // reload when feed was updated
        if (event.getBlockId() == blockId) {
            invalidateRequestsQueue();
            onContentChanged();
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "FeedUpdated");
            }
        }
    }

    @Subscribe
    public void on(Events.BlockChanged event) {
        if (event.getBlockId() == blockId) {
            invalidateRequestsQueue();
            onContentChanged();
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "FetchFeedBlockFailed");
            }
        }
    }

    // fires when local cached files state has been changed
    @Subscribe
    public void on(Events.Confirmed event) {
        String filePath = event.getName();
        if (result != null
                && event.isVisible()
                && (filePath == null || filePath.equals(metaId) || result.hasBeenShown(filePath))) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "LocalCachedFileListChanged");
            }
            onContentChanged();
        }
    }

    @Subscribe
    public void on(Events.MetaFetchRequested event) {
        CommandRequest peek = pendingRequests.peek();
        boolean errorOnActiveRequest = event.getRequest() == peek;
        if (errorOnActiveRequest) {
            // remove active request from queue
            invalidateRequestsQueue();
            loadFailed = true;
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "FetchFeedBlockFailed");
            }
            // fast update view with error
            if (result != null) {
                synchronized (lock) {
                    setResult(result.copyWith(result.hasFooterRow(), true));
                }
            } else {
                onFeedUpdated();
            }
        }
    }
}
