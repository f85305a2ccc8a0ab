/*
 * Fetches the items of one feed block from the remote repo and writes them into the feed store.
 * fetchBlock picks a loader by block type and subscribes to its loadItems Completable, which does
 * only the remote work. On success, finishBlock runs the loader's applyItems inside a store
 * transaction and can post FeedUpdated. On failure, reportBlockError either removes the block or
 * logs the error, then posts BlockChanged. Items whose path is in currentOperations are skipped,
 * and subclasses can fill in the empty onBlockStart, onBlockFinished and onBlockResult hooks.
 */
package ru.yandex.blackwolf.feed;

import android.annotation.SuppressLint;

import com.yandex.disk.rest.json.Resource;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemRow;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.AccountInfo;
import ru.yandex.blackwolf.remote.ResourcesApi;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.util.FilePath;

import rx.Completable;
import rx.Observable;
import rx.Single;

public abstract class BaseFetchBlockItemsCommand {

  protected final RemoteRepo remoteApi;
  protected final FeedBlockDao feedStore;
  protected final DiskDatabase provider;
  protected final EventSink eventBus;
  protected final RequestListener commandService;
  protected final UserSettings settings;
  protected final PendingOperationsCache offlineOperations;
  /**
   * Starts as the same object as offlineOperations; startOperation replaces it with a copyChain of
   * offlineOperations, and isItemStale checks whichever one is current.
   */
  protected PendingOperationsCache currentOperations;

  public BaseFetchBlockItemsCommand(RemoteRepo p_remoteApi, FeedBlockDao p_feedStore,
      DiskDatabase p_provider, EventSink p_eventBus, RequestListener commandService,
      UserSettings p_settings, PendingOperationsCache p_offlineOperations) {
    remoteApi = p_remoteApi;
    feedStore = p_feedStore;
    provider = p_provider;
    eventBus = p_eventBus;
    this.commandService = commandService;
    settings = p_settings;
    offlineOperations = p_offlineOperations;
    currentOperations = p_offlineOperations;
  }

  /**
   * Returns null and writes nothing when the row's path is in currentOperations; callers skip a
   * null without advancing their item index.
   */
  private FilePath createItem(long blockId, int index, int groupIndex,
      Resource resource, boolean newItem, boolean best) {
    final DiskItemRow builder = DiskDatabase.fromResource(resource);

    if (isItemStale(builder)) {
      return null;
    }

    return createItem(blockId, index, groupIndex, builder, newItem, best);
  }

  /**
   * pathFromRecord receives newItem, and insertFile records the item at index and groupIndex in
   * the block, with the best flag.
   */
  private FilePath createItem(long blockId, int index, int groupIndex,
      DiskItemRow builder, boolean newItem, boolean best) {
    FilePath path = provider.pathFromRecord(builder, newItem);

    feedStore.insertFile(blockId, index, groupIndex, path, best);

    return path;
  }

  /**
   * onCommit and onEnd sit in finally, so they run even if onBlockStart or applyItems throws; the
   * notification only follows when nothing escaped. fetchBlock passes its offset in as groupIndex.
   */
  private void finishBlock(long blockId, final BlockLoader<?> loader,
      boolean notify, int groupIndex) {
    try {
      feedStore.onBegin();
      onBlockStart(blockId);
      loader.applyItems();
    } finally {
      feedStore.onCommit();
      feedStore.onEnd();
    }

    if (notify) {
      notifyBlockFetched(groupIndex, blockId);
    }
  }

  private void onBlockError(FeedBlock block, int groupIndex, Throwable e) {
    reportBlockError(block, e, groupIndex);
  }

  /**
   * A NotFoundException removes the block locally and remotely; any other error is logged and
   * handed to onBlockFinished. Both paths post BlockChanged with the same groupIndex.
   */
  private void reportBlockError(FeedBlock block, Throwable e, int groupIndex) {
    final long blockId = block.getId();
    if (e instanceof NotFoundException) {
      AppLog.warning("BaseFetchBlockItemsCmd", e.getMessage());
      clearBlockOnNotFound(block);
    } else {
      AppLog.error("BaseFetchBlockItemsCmd", e.getMessage(), e);
      onBlockFinished(block);
    }
    notifyBlockFailed(blockId, groupIndex);
  }

  private void clearBlockOnNotFound(FeedBlock block) {
    // The local removal comes first, so a failing deleteEmptyBlock call, which is only logged at
    // verbose level, leaves the block gone locally.
    feedStore.takeBlock(block.getId());

    try {
      remoteApi.deleteEmptyBlock(block.getRemoteId());
    } catch (RemoteExecutionException re) {
      AppLog.verbose("BaseFetchBlockItemsCmd", "Error report empty block", re);
    }
  }

  protected void startOperation() {
    currentOperations = offlineOperations.copyChain();
  }

  protected void notifyBlockFetched(int groupIndex, long blockId) {
    eventBus.post(new Events.FeedUpdated(blockId, groupIndex));
  }

  protected void onBlockStart(long blockId) {
  }

  protected void notifyBlockFailed(long blockId, int groupIndex) {
    eventBus.post(new Events.BlockChanged(blockId, groupIndex));
  }

  protected void onBlockFinished(FeedBlock block) {
  }

  protected void fetchBlock(FeedBlock p_block, int offset, int limit) {
    fetchBlock(p_block, offset, limit, true);
  }

  @SuppressLint("RxLeakedSubscription")
  protected void fetchBlock(FeedBlock p_block, int offset, int limit, boolean notify) {
    final BlockLoader<?> loader = createBlockLoader(p_block, offset, limit);
    final long blockId = p_block.getId();
    loader.loadItems().subscribe(
      () -> finishBlock(blockId, loader, notify, offset),
      e -> onBlockError(p_block, offset, e));

    // The aspect ratio request is sent right after subscribing, without waiting for the fetch to
    // finish.
    if (p_block instanceof PhotoSelectionBlock) {
      commandService.onRequest(new FetchAspectRatioCommandRequest(blockId, false));
    }
  }

  protected void onBlockResult(FeedBlock p_block, String mode, String imageSize) {
  }

  protected boolean isItemStale(DiskItemRow builder) {
    return currentOperations.contains(builder.getPath());
  }

  protected BlockLoader<?> createBlockLoader(FeedBlock block, int offset, int limit) {
    if (block instanceof BlockDescriptor) {
      return new SingleBlockItemsLoader((BlockDescriptor) block, offset, limit);
    } else if (block instanceof PhotoSelectionBlock) {
      return new BlockResourcesLoader((PhotoSelectionBlock) block);
    } else {
      // Only BlockDescriptor and PhotoSelectionBlock blocks are supported; any other type throws.
      throw new IllegalArgumentException("Unknown block type: " + block.getClass().getName());
    }
  }

  /**
   * Fetches metadata for each of the block's paths one at a time, in path order, via concatMap,
   * and appends each result to resources for applyItems to write.
   */
  private class BlockResourcesLoader extends BlockLoader<FeedItemWithPaths> {

    private final List<ResourcesApi.ResourceMeta> resources;

    /**
     * The list is sized to the path count, but it only grows as fetches succeed; paths that were
     * not found add nothing.
     */
    private BlockResourcesLoader(FeedItemWithPaths block) {
      super(block);
      resources = new ArrayList<>(block.getPaths().size());
    }

    private Observable<ResourcesApi.ResourceMeta> fetchResource(final String path) {
      return remoteApi.getResourceMeta(path)
          .toObservable()
          .onErrorResumeNext(this::mapFetchError)
          .doOnNext(resources::add);
    }

    // a missing resource is skipped, other errors fail the whole block
    private Observable<ResourcesApi.ResourceMeta> mapFetchError(Throwable e) {
      if (e instanceof NotFoundException) {
        if (DebugFlags.ENABLED) {
          AppLog.verbose("BaseFetchBlockItemsCmd", e.getMessage());
        }
        return Observable.empty();
      }
      return Observable.error(e);
    }

    @Override
    Completable loadItems() {
      return Observable.from(block.getPaths())
          .concatMap(this::fetchResource)
          .toCompletable();
    }

    @Override
    void applyItems() {
      // When every path was missing, the block is dropped the same way as a NotFoundException.
      if (resources.isEmpty()) {
        clearBlockOnNotFound(block);
        return;
      }

      final long blockId = block.getId();

      int count = 0;
      // Outside a PhotoSelectionBlock this is null, and equals(null) is false, so no item gets the
      // best flag.
      final String bestResourceId = block instanceof PhotoSelectionBlock ?
          ((PhotoSelectionBlock) block).getBestResourceId() : null;

      for (ResourcesApi.ResourceMeta resource : resources) {
        if (resource == null) continue;

        // count is both the index and the number written, so stale items leave no gaps: with three
        // resources and a stale middle one, the others get indexes 0 and 1, and count ends at 2.
        FilePath path = createItem(blockId, count, 0, resource, false, resource.getResourceId().equals(bestResourceId));
        if (path == null) continue;
        count++;
      }

      // If every resource was stale, the block is removed rather than kept with zero files.
      if (count == 0) {
        feedStore.takeBlock(blockId);
      } else {
        feedStore.updateFilesCount(blockId, count);
        FeedItemWithPaths item = block;
        onBlockResult(item, settings.getTrafficSettings().getPhotostreamFolderPath(), null);
      }
    }
  }

  /**
   * Loads one page of a descriptor block with a single remote call that covers offset and limit.
   */
  private class SingleBlockItemsLoader
      extends ResourceBlockLoader<BlockDescriptor, ResourcesApi.ResourceMeta> {

    final int offset;
    private final int limit;

    private SingleBlockItemsLoader(BlockDescriptor p_block, int p_offset, int p_limit) {
      super(p_block);
      offset = p_offset;
      limit = p_limit;
    }

    /**
     * Selects the users whose uid equals the block's modifier uid.
     */
    private Boolean matchesResource(AccountInfo entry) {
      return entry.getUid().equals(block.getModifierUid());
    }

    /**
     * Receives a matched login, or null when no user matched, and passes it to onBlockResult
     * together with the response's local path.
     */
    private void applyResultName(String fileName) {
      String path = resource.getLocalPath();
      onBlockResult(block, path, fileName);
    }

    @Override
    Single<ResourcesApi.ResourceMeta> requestResource() {
      final BlockDescriptor descriptor = block;

      return remoteApi.getBlockItems(descriptor.getFolderId(), descriptor.getMediaType(),
          descriptor.getDateFrom(), descriptor.getDateTill(), offset, limit,
          descriptor.getRemoteId(), descriptor.getModifierUid());
    }

    @Override
    void applyResource() {
      final long blockId = block.getId();
      final int remoteCount = resource.getTotal();
      // 0 for the first page, 1 for any later page, whatever the offset.
      final int groupIndex = offset == 0 ? 0 : 1;
      final List<Resource> items = resource.getResourceList().getItems();
      final int remoteSize = items.size();

      int localSize = 0;
      for (int i = 0; i < remoteSize; i++) {
        // The index is offset plus the items written so far: with offset 20 and five items where
        // the second is stale, the indexes are 20, 21, 22 and 23.
        FilePath path = createItem(blockId, offset + localSize, groupIndex, items.get(i), false, false);
        if (path == null) continue;

        localSize++;
      }

      if (localSize > 0) {
        // The stored count is replaced with the server total only when no item on the page was
        // skipped; otherwise the local value stays.
        if (localSize >= remoteSize) {
          feedStore.updateFilesCount(blockId, remoteCount);
        } else if (DebugFlags.ENABLED) {
          AppLog.verbose("BaseFetchBlockItemsCmd",
              "Leave local value for bloc =" + blockId + ". It was actualized in "
                  + "InvalidateBlocksCommand");
        }

        // defaultIfEmpty(null) makes applyResultName run at least once even when no user matches;
        // errors go to Throwables::unwrap.
        Observable.from(resource.getUsers())
            .filter(this::matchesResource)
            .map(AccountInfo::getLogin)
            .defaultIfEmpty(null)
            .subscribe(this::applyResultName, Throwables::unwrap);
      } else if (remoteCount - remoteSize == 0) {
        feedStore.takeBlock(blockId);
      }
    }
  }

  /**
   * Keeps the single response from requestResource in resource, so applyResource can read it in
   * the later applyItems phase.
   */
  private abstract class ResourceBlockLoader<T extends FeedBlock, R extends Resource>
      extends BlockLoader<T> {
    protected R resource;

    protected ResourceBlockLoader(T block) {
      super(block);
    }

    private void setResource(Resource p_resource) {
      // An unchecked cast; the response is assumed to be of type R.
      resource = (R) p_resource;
    }

    @Override
    public final Completable loadItems() {
      return requestResource().doOnSuccess(this::setResource).toCompletable();
    }

    abstract Single<R> requestResource();

    abstract void applyResource();

    @Override
    void applyItems() {
      // && binds tighter than ||, so a non-null response counts as empty only when both its size
      // and its list total are zero.
      if (resource == null || resource.getSize() == 0 && resource.getResourceList().getTotal() == 0) {
        clearBlockOnNotFound(block);
      } else {
        applyResource();
      }
    }
  }

  /**
   * Two-phase contract: loadItems does the remote fetch, and applyItems writes to the store inside
   * the transaction that finishBlock opens.
   */
  private abstract class BlockLoader<T extends FeedBlock> {
    final T block;

    protected BlockLoader(final T block) {
      this.block = block;
    }

    abstract Completable loadItems();

    abstract void applyItems();
  }


}
