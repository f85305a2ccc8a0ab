package ru.yandex.blackwolf.feed;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.CoalescingRunner;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Throwables;

import rx.i_2;

/**
 * Rebuilds the block list from locally stored indexes, following each index's next id, then queues
 * top-blocks and all-blocks meta fetches.
 */
public class FetchLocalBlockListCommand implements Command<FetchLocalBlockListCommandRequest> {
  private final FeedLoader localStore;
  
  private final FeedBlockDao blockStore;
  
  private final RequestListener commandQueue;
  
  private final FeedBlockParser feedStore;
  
  private final EventSink eventBus;
  
  private final SubmitUpdatedAlbumCommand blockCache;
  
  /**
   * Written by execute and read when loading completes, so a completion reports the id of the
   * latest request, not always the one that began that run.
   */
  private volatile long requestId;
  
  private final CoalescingRunner listLoader;
  
  @Inject
  public FetchLocalBlockListCommand(FeedLoader localStore, FeedBlockDao blockStore, RequestListener commandQueue, EventSink eventBus, FeedBlockParser feedStore) {
    // Runs through a CoalescingRunner, so overlapping execute calls are coalesced rather than each
    // starting its own load.
    this.listLoader = new CoalescingRunner(this::loadLocalBlocks);
    this.localStore = localStore;
    this.blockStore = blockStore;
    this.commandQueue = commandQueue;
    this.eventBus = eventBus;
    this.feedStore = feedStore;
    this.blockCache = new SubmitUpdatedAlbumCommand(blockStore);
  }
  
  private rx.Observable<BlockIndex> loadIndex(String index) {
    // A broken index is logged, dropped from storage and followed by a remote list fetch; the
    // stream then completes empty so the chain goes on.
    return this.localStore.loadLocal(index).b((rx.b.b_2<Throwable>) error -> onLoadIndexError(index, error)).f(rx.d_2.c());
  }
  
  private static Boolean isBlockPresent(FeedBlock record) {
    return Boolean.valueOf((record != null));
  }
  
  private Boolean isIncluded(FeedRecord record) {
    return Boolean.valueOf(!this.localStore.isExcluded(record.getRecordId()));
  }
  
  private static Boolean isIdPresent(String collectionId) {
    return Boolean.valueOf((collectionId != null));
  }
  
  private rx.Observable<BlockIndex> loadBlockList(BlockIndex descriptor) {
    // Loads the next index only when a next id exists; a null id ends the chain.
    return rx.d_2.a(descriptor).i(BlockIndex::getNextId).b(FetchLocalBlockListCommand::isIdPresent).d(this::loadIndex);
  }
  
  private void onLoadIndexError(String index, Throwable error) {
    AppLog.warning("FetchLocalBlockListCmd", error);
    this.localStore.removeIndex(index);
    this.commandQueue.onRequest(new FetchRemoteBlockListCommandRequest());
  }
  
  private void saveBlockList(List<BlockIndex> index) {
    rx.d_2.a(index).i(BlockIndex::getNextId).b(null).j().a((rx.b.b_2<String>) this.blockStore::saveIndexId, (rx.b.b_2<Throwable>) Throwables::unwrap);
  }
  
  private static void storeLastUpdate(AtomicLong holder, BlockIndex feedBlock) {
    holder.set(feedBlock.getRevision().longValue());
  }
  
  /**
   * Emits the given index first, then those it links to, keeping chain order.
   */
  private rx.Observable<BlockIndex> loadBlockListBody(BlockIndex descriptor) {
    return rx.d_2.a(descriptor).c(loadBlockList(descriptor));
  }
  
  public void loadLocalBlocks() {
    // Holds the revision of the root "index" so onCompleted can pass it on.
    AtomicLong lastUpdate = new AtomicLong();
    // Pipeline: root index, its linked indexes, saving their next ids, then every included record
    // turned into a block, skipping records that give null.
    this.localStore.loadLocal("index").c(blockIndex -> storeLastUpdate(lastUpdate, blockIndex)).d(this::loadBlockListBody).s().c(this::saveBlockList).d((rx.b.g<List<BlockIndex>, rx.Observable<BlockIndex>>) rx.d_2::a).i(BlockIndex::getRecords).d((rx.b.g<List<FeedRecord>, rx.Observable<FeedRecord>>) rx.d_2::a).b(this::isIncluded).i(this.feedStore::parseBlock).b(FetchLocalBlockListCommand::isBlockPresent).b(new i_2() {
          public void onBlock(FeedBlock block) {
            FetchLocalBlockListCommand.this.blockCache.add(block);
          }
          
          @Override
          public void onCompleted() {
            // Flush happens before the follow-up requests so they see all collected blocks.
            FetchLocalBlockListCommand.this.blockCache.flush();
            long serverTs = lastUpdate.get();
            FetchLocalBlockListCommand.this.commandQueue.onRequest(new FetchTopFeedBlocksMetaCommandRequest(serverTs));
            FetchLocalBlockListCommand.this.commandQueue.onRequest(new FetchAllBlocksMetaCommandRequest());
            FetchLocalBlockListCommand.this.eventBus.post(new Events.BlockIdChanged(FetchLocalBlockListCommand.this.requestId));
          }
          
          @Override
          public void onError(Throwable e) {
            AppLog.warning("FetchLocalBlockListCmd", e);
            // Fatal errors are rethrown; anything else is only posted as an event.
            Throwables.rethrowIfFatal(e);
            FetchLocalBlockListCommand.this.eventBus.post(new Events.ExceptionOccurred(e));
          }
          
          @Override
          public void onNext(Object o) {
            onBlock((FeedBlock)o);
          }
        });
  }
  
  @Override
  public void execute(FetchLocalBlockListCommandRequest request) {
    if (DebugFlags.enabled)
      AppLog.verbose("FetchLocalBlockListCmd", "execute"); 
    this.requestId = request.getStartTime();
    this.listLoader.drain();
  }
}
