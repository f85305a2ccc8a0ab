/*
 * Builds the feed's FeedData from the local store and keeps it current in response to bus events.
 * loadInBackground reads cursors inside a store transaction and builds items with FeedBuilder or
 * LegacyFeedBuilder, chosen by feedSettings. It then merges the result with the previous list, and
 * every delivery goes through setBlockList, which caches the list as blockList and stamps it with
 * revision. Remote work is requested through commandService, and the outcomes come back as the
 * events handled by the on methods. pendingBlockIds removes duplicate block requests, while
 * loadMoreCount and moreBlocksFailed gate paging.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;
import android.database.Cursor;

import com.google.common.eventbus.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.ConnectivityMessages.ConnectionStateMessage;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.features.AdSettings;
import ru.yandex.blackwolf.loaders.FetchingLoader;
import ru.yandex.blackwolf.loaders.MultiObserverLoader.CloseableDelivery;
import ru.yandex.blackwolf.loaders.MultiObserverLoader.LoaderObserver;
import ru.yandex.blackwolf.loaders.MultiObserverLoader.ServiceTask;
import ru.yandex.blackwolf.loaders.Refreshable;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.provider.DiskDatabase;

public class FeedListLoader extends FetchingLoader<FeedData> implements Subscriber2, Refreshable {

  private final FeedBlockDao feedStore;
  private final FeedBuilder feedBlocksRepo;
  private final LegacyFeedBuilder feedOfflineStore;
  private final AdSettings feedSettings;
  private final RequestListener commandService;
  private final CrashReporter errorReporter;

  private FeedData blockList;
  private FeedFragment feedFragment;
  private boolean newDataVisible;

  /**
   * When false, the next loadBlockList resets loadMoreCount and marks its result as not old data.
   */
  private volatile boolean initialLoadDone = false;
  /**
   * Holds the ids whose PrepareFeedItemsCommandRequest is still unanswered; FeedUpdated or
   * BlockChanged at position 0, BlockRestored, and reloads remove them.
   */
  private final Set<Long> pendingBlockIds = new HashSet<>();

  /**
   * Holds the list limit at the last load-more request; loadMoreBlocks sends no new request while
   * it still equals the current limit.
   */
  private int loadMoreCount;
  private boolean moreBlocksFailed;
  /**
   * Holds the last positive timestamp from a TimedFlag event; setBlockList stamps it on every
   * delivered list.
   */
  private long revision;
  /**
   * Set when the fragment is detached while it reports no available data; TimedFlag uses it to
   * force a fresh load.
   */
  private boolean hadFragmentData;

  @Inject
  public FeedListLoader(
      Context context, EventRegistrar eventRegistrar,
      FeedBlockDao feedStore, FeedBuilder feedBlocksRepo, LegacyFeedBuilder feedOfflineStore,
      AdSettings feedSettings, RequestListener commandService,
      CrashReporter errorReporter, AnalyticsAgent stats) {
    super(context);
    this.feedStore = feedStore;
    this.feedBlocksRepo = feedBlocksRepo;
    this.feedOfflineStore = feedOfflineStore;
    this.feedSettings = feedSettings;
    this.commandService = commandService;
    this.errorReporter = errorReporter;

    // Delivery, service wiring and sync statistics are attached as loader observers.
    addObserver(new CloseableDelivery());
    addObserver(new ServiceTask(this, eventRegistrar));
    addObserver(new SyncStatsReporter(stats));
  }

  private FeedItemList buildBlockData(
      CursorRow<BlockItem> items, CursorRow<FeedBlock> remoteBlocks,
      Cursor firstFractionCursor) {
    // The flag decides which builder is used, and currentBlockIds reads seen ids from the same
    // choice.
    if (feedSettings.hasBlockIds()) {
      return feedBlocksRepo.build(items, remoteBlocks, firstFractionCursor);
    } else {
      final List<FeedData.FeedItem> builtItems = feedOfflineStore.build(
          items, remoteBlocks, firstFractionCursor);

      return FeedItemList.createFrom(builtItems);
    }
  }

  private FeedData createBlockList(
      final CursorRow<BlockItem> items, final int localCount, final FeedItemList itemList,
      final Set<String> blockIds, final boolean oldData) {
    // The new list is merged with the previous blockList, which is null on the first load.
    FeedData list = new FeedData(getFetchResult(), itemList, blockIds, items, oldData, localCount);
    list.setPendingUpdate(false);
    applyBlockListState(list);
    list.refreshData(newDataVisible);
    list.mergeFrom(blockList);
    return list;
  }

  /**
   * Non-positive timestamps are ignored, so revision keeps its last positive value.
   */
  private void setRevision(long revision) {
    if (revision > 0)
      this.revision = revision;
  }

  private void applyBlockListState(final FeedData list) {
    // Without a next collection id the list is not refreshable, which makes loadMoreBlocks return
    // false.
    if (feedStore.nextCollectionId() == null) {
      list.markNotRefreshable();
    } else if (moreBlocksFailed) {
      list.setLoading(false);
    }
  }

  private void onBlockUpdated(long blockId) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "FeedBlockUpdated: data=" + (blockList != null));
    }
    // Removing the id lets requestBlock ask for this block again.
    pendingBlockIds.remove(blockId);
    handleLoadSuccess(true);
  }

  /**
   * true marks the loader succeeded; false acts only when a list exists, setting the result ok and
   * asking to show new data.
   */
  private void handleLoadSuccess(boolean success) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "onSuccess: " + success);
    }
    if (success) {
      markSucceeded();
    } else if (blockList != null) {
      setResultOk();
      showNewFeedData();
    }
  }

  private Set<String> currentBlockIds() {
    return feedSettings.hasBlockIds() ? feedBlocksRepo.getSeenIds() :
      feedOfflineStore.getSeenKeys();
  }

  private void clearPendingBlocks() {
    pendingBlockIds.clear();
  }

  private void showNewFeedData() {
    // Skipped while the store has no positive revision.
    if (feedStore.currentRevision() > 0) {
      commandService.onRequest(new ShowNewFeedDataCommandRequest());
    } else if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "skip ShowNewFeedDataCommand for not initialized feed");
    }
  }

  public FeedData loadBlockList() {
    if (blockList == null) {
      showNewFeedData();
    }
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "loadInBackground: current = " + initialLoadDone);
    }
    CursorRow<BlockItem> items;
    CursorRow<FeedBlock> remoteBlocks;
    Cursor firstFractionCursor;
    FeedItemList itemList;
    int localCount;

    try {
      feedStore.begin();
      if (!initialLoadDone) {
        loadMoreCount = 0;
      }

      // These reads happen between begin and end, so all cursors come from the same store
      // transaction.
      items = feedStore.visibleFirstItems();

      firstFractionCursor = feedStore.firstFractionCursor();
      remoteBlocks = feedStore.visibleRemoteBlocks();
      localCount = remoteBlocks.getCount();

      itemList = buildBlockData(items, remoteBlocks, firstFractionCursor);

      // Only these two cursors are closed here; items is passed on to createBlockList.
      remoteBlocks.close();
      firstFractionCursor.close();
    } finally {
      feedStore.end();
    }

    // Captured before the flag is set, so only the first load after a reset is reported as new
    // data.
    final boolean oldData = initialLoadDone;

    initialLoadDone = true;
    final FeedData list = createBlockList(items, localCount, itemList, currentBlockIds(), oldData);
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "loadInBackground: DONE");
    }

    return list;
  }

  @Override
  protected void onRefresh() {
    commandService.onRequest(new FetchRemoteBlockListCommandRequest(isRefreshing()));
  }

  void requestBlock(long id) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "requestBlock:" + id + ", new = " + !pendingBlockIds.contains(id));
    }
    // A repeated id sends nothing until the id is cleared.
    if (!pendingBlockIds.contains(id)) {
      pendingBlockIds.add(id);
      commandService.onRequest(new PrepareFeedItemsCommandRequest(id));
    }
  }

  public void setFragment(FeedFragment p_fragment) {
    if (p_fragment == null && feedFragment != null) {
      hadFragmentData = !feedFragment.isDataAvailable();
    } else {
      hadFragmentData = false;
    }

    feedFragment = p_fragment;

    // A newly attached fragment with no data triggers a reload when the current list is paged.
    if(p_fragment != null && blockList != null && blockList.isPaged() && !p_fragment.isDataAvailable()) {
      reloadFeed();
    }
  }

  /**
   * All deliveries pass through here, so blockList always holds the last list delivered.
   */
  public void setBlockList(FeedData list) {
    blockList = list;
    blockList.setTimestamp(revision);
    super.deliverResult(list);
  }

  boolean loadMoreBlocks(boolean isAuto) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "loadMoreBlocksCount: count=" + loadMoreCount + ", force=" + isAuto);
    }

    // An automatic call resets the counter so the gate below lets the request through.
    if (isAuto) {
      loadMoreCount = 0;
    }

    if (blockList == null || !blockList.isRefreshable()) return false;

    int count = blockList.getLimit();

    // With limit 20 and an earlier request at 20, no new request is sent; if that request failed
    // and the list is empty, a finished copy is delivered instead. A limit of 0 never blocks.
    if (loadMoreCount == count && count != 0) {
      if (moreBlocksFailed && blockList.isEmpty()) {
        if (DebugFlags.ENABLED) {
          AppLog.verbose("FeedListLoader", "loadMoreBlocks: deliver failed");
        }
        setBlockList(blockList.finishCopy(false));
      }
      return false;
    }

    loadMoreCount = count;

    moreBlocksFailed = false;
    commandService.onRequest(new FetchBlockListMoreCommandRequest());
    return true;
  }

  void setNewDataVisible(boolean visible) {
    // Before any list exists, only a switch to visible is recorded, and it triggers a content
    // reload.
    if (blockList == null) {
      if (visible) {
        newDataVisible = true;
        onContentChanged();
      }
      return;
    }

    if (newDataVisible == visible) return;

    newDataVisible = visible;
    final FeedData list = blockList.copy();
    list.refreshData(newDataVisible);
    setBlockList(list);
  }

  /**
   * Clears the initial-load state and the pending requests, so the next load starts fresh.
   */
  void reloadFeed() {
    showNewFeedData();
    initialLoadDone = false;
    clearPendingBlocks();
    markSucceeded();
  }

  void retryLoadMoreBlocks() {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "retryLoadMoreBlocks");
    }

    // Only retries when the previous page was expanded; the forced loadMoreBlocks then sends a
    // request if the list is refreshable.
    if (blockList == null || !blockList.isPreviousExpanded()) return;

    loadMoreBlocks(true);
    setBlockList(blockList.finishCopy(true));
  }

  @Override
  public void deliverResult(FeedData objectData) {
    setBlockList(objectData);
  }

  @Override
  public FeedData loadInBackground() {
    return loadBlockList();
  }

  @Subscribe
  public void on(Events.BlockDeleted event) {
    onContentChanged();
  }

  @Subscribe
  public void on(Events.BlockRestored event) {
    final long blockId = event.getBlockId();
    // Reloads only when the restored block was one of this loader's pending requests.
    if (pendingBlockIds.remove(blockId)) {
      onContentChanged();
    }
  }

  @Subscribe
  public void on(Events.FeedUpdated event) {
    // Only position 0 counts as a successful block update.
    if (event.getPosition() == 0) {
      onBlockUpdated(event.getBlockId());
    }
  }

  @Subscribe
  public void on(Events.ExceptionOccurred event) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "FetchFeedFailed");
    }

    // The progress message is shown only for fatal errors, but every error is reported and sets
    // the error result.
    if (event.isFatal()) {
      getProgressListener().onProgress(R.string.recent_fetch_error);
    }

    errorReporter.reportAsync("last_feed_error", event.getError(), null);
    setResultError();
  }

  @Subscribe
  public void on(Events.FeedRefreshed event) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "FetchBlockListMoreFailed");
    }

    // The flag makes later lists stop their loading state in applyBlockListState and lets
    // loadMoreBlocks deliver a failed empty list.
    moreBlocksFailed = true;

    if (blockList == null) return;

    setBlockList(blockList.finishCopy(false));
  }

  @Subscribe
  public void on(Events.FeedLoaded event) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", "FetchBlockListMoreSucceeded: data=" + (blockList != null));
    }

    moreBlocksFailed = false;
    initialLoadDone = true;
    handleLoadSuccess(false);
  }

  @Subscribe
  public void on(Events.BlockChanged event) {
    if (event.getPosition() == 0) {
      onBlockUpdated(event.getBlockId());
    }
  }

  @Subscribe
  public void on(Events.TimedFlag event) {
    if (DebugFlags.ENABLED) {
      AppLog.verbose("FeedListLoader", " FetchBlockListSucceeded: data=" + (blockList != null) +
        ", newData=" + event.isEnabled());
    }

    setRevision(event.getTimestamp());

    if (event.isEnabled()) {
      // With new data, a fragment that shows nothing, or had nothing when detached, gets a full
      // restart; otherwise a paged copy of the current list is delivered.
      if ((feedFragment != null && !feedFragment.isDataAvailable()) || hadFragmentData) {
        initialLoadDone = false;
        setResultOk();
        clearPendingBlocks();
        showNewFeedData();
      } else if (blockList != null) {
        setResultOk();
        setBlockList(blockList.createPaged());
      }
    } else if (blockList != null) {
      setResultOk();
      setBlockList(blockList.copy());
    } else {
      markSucceeded();
    }
  }

  @Subscribe
  public void on(Events.Confirmed event) {
    final String path = event.getName();
    // Reloads for a visible event whose name is null, is in the current list, or is a photo unlim
    // path.
    if (blockList != null && event.isVisible() && (
      path == null || blockList.containsId(path) || DiskDatabase.isPhotoUnlimPath(path))) {
      onContentChanged();
    }
  }

  @Subscribe
  void on(Events.Opened event) {
    reload();
  }

  @Subscribe
  public void on(ConnectionStateMessage event) {
    // Retries paging on reconnect only while a fragment is attached and visible.
    if (event.isConnected() && feedFragment != null
      && feedFragment.isVisible()) {
      retryLoadMoreBlocks();
    }
  }

  /**
   * Reports sync start and end statistics around each forced load.
   */
  private class SyncStatsReporter extends LoaderObserver {

    private final TechEventsAgent stats;

    private SyncStatsReporter(TechEventsAgent stats) {
      this.stats = stats;
    }

    private void reportSyncStart() {
      // Runs on seldomExecutor and prefers the delivered list's timestamp over the store revision.
      final long revision = blockList != null ? blockList.getTimestamp() :
        feedStore.currentRevision();
      stats.reportEvent("sync_started", CollectionUtils2.mapOf("revision", revision));
    }

    @Override
    protected void onForceLoad() {
      super.onForceLoad();
      AppExecutors.seldomExecutor.execute(this::reportSyncStart);
    }

    @Override
    protected void onResult(Object arg) {
      // The end event uses the loader's revision field rather than the list timestamp.
      stats.reportEvent("sync_ended", CollectionUtils2.mapOf("revision", revision));
    }
  }
}
