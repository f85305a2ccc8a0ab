/*
 * Rebuilds the local list of feed blocks from cached documents, then queues the follow-up metadata
 * requests. execute records the request's offset and drains a CoalescingRunner built around
 * loadLocalBlocks. That method reads the document named index and appends the document its next
 * collection id points to. It then stores the last next collection id, flattens all items, drops
 * ignored records and unparsable blocks, and batches the rest into FeedBlockBatch. On completion
 * it flushes the batch, queues top-feed and all-blocks requests, and posts BlockIdChanged with the
 * recorded offset.
 */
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

import rx.Subscriber;

public class FetchLocalBlockListCommand implements Command<FetchLocalBlockListCommandRequest> {
  private final FeedLoader localStore;
  
  private final FeedBlockDao blockStore;
  
  private final RequestListener commandQueue;
  
  private final FeedBlockParser feedStore;
  
  private final EventSink eventBus;
  
  private final FeedBlockBatch blockCache;
  
  /**
   * Volatile so the value written in execute is visible to the completion callback of
   * loadLocalBlocks wherever that runs.
   */
  private volatile long requestId;
  
  private final CoalescingRunner listLoader;
  
  @Inject
  public FetchLocalBlockListCommand(FeedLoader localStore, FeedBlockDao blockStore, RequestListener commandQueue, EventSink eventBus, FeedBlockParser feedStore) {
    this.listLoader = new CoalescingRunner(this::loadLocalBlocks);
    this.localStore = localStore;
    this.blockStore = blockStore;
    this.commandQueue = commandQueue;
    this.eventBus = eventBus;
    this.feedStore = feedStore;
    this.blockCache = new FeedBlockBatch(blockStore);
  }
  
  private rx.Observable<FeedBlock2> loadIndex(String index) {
    // A failing document is logged, invalidated and answered with a remote list request. It is
    // then replaced by an empty stream, so the rest of the pipeline still completes.
    return this.localStore.getDocument(index).doOnError(error -> onLoadIndexError(index, error)).onErrorResumeNext(rx.Observable.empty());
  }
  
  private static Boolean isBlockPresent(FeedBlock record) {
    return Boolean.valueOf((record != null));
  }
  
  private Boolean isIncluded(FeedRecord record) {
    return Boolean.valueOf(!this.localStore.isIgnored(record.getRecordId()));
  }
  
  private static Boolean isIdPresent(String collectionId) {
    return Boolean.valueOf((collectionId != null));
  }
  
  private rx.Observable<FeedBlock2> loadBlockList(FeedBlock2 descriptor) {
    // Follows one link only: the descriptor's next collection id, if non-null, is loaded, but the
    // loaded document's own link is not followed.
    return rx.Observable.just(descriptor).map(FeedBlock2::getNextCollectionId).filter(FetchLocalBlockListCommand::isIdPresent).concatMap(this::loadIndex);
  }
  
  private void onLoadIndexError(String index, Throwable error) {
    AppLog.warning("FetchLocalBlockListCmd", error);
    this.localStore.invalidate(index);
    this.commandQueue.onRequest(new FetchRemoteBlockListCommandRequest());
  }
  
  private void saveBlockList(List<FeedBlock2> index) {
    // Stores the next collection id of the last document in the list. For [index with next c1, c1
    // with next c2] that is c2; an empty list stores null.
    rx.Observable.from(index).map(FeedBlock2::getNextCollectionId).defaultIfEmpty(null).last().subscribe(this.blockStore::setNextCollectionId, Throwables::unwrap);
  }
  
  private static void storeLastUpdate(AtomicLong holder, FeedBlock2 feedBlock) {
    holder.set(feedBlock.getRowId());
  }
  
  private rx.Observable<FeedBlock2> loadBlockListBody(FeedBlock2 descriptor) {
    return rx.Observable.just(descriptor).concatWith(loadBlockList(descriptor));
  }
  
  public void loadLocalBlocks() {
    // Holds the row id of the index document for the completion callback; it stays 0 if no index
    // document is emitted.
    AtomicLong lastUpdate = new AtomicLong();
    this.localStore.getDocument("index").doOnNext(blockIndex -> storeLastUpdate(lastUpdate, blockIndex)).concatMap(this::loadBlockListBody).toList().doOnNext(this::saveBlockList).concatMap(rx.Observable::from).map(FeedBlock2::getItems).concatMap(rx.Observable::from).filter(this::isIncluded).map(this.feedStore::parseBlock).filter(FetchLocalBlockListCommand::isBlockPresent).subscribe(new Subscriber<FeedBlock>() {
          public void onBlock(FeedBlock block) {
            FetchLocalBlockListCommand.this.blockCache.add(block);
          }
          
          @Override
          public void onCompleted() {
            // Pending batched blocks are flushed before any follow-up request is queued.
            FetchLocalBlockListCommand.this.blockCache.flush();
            long serverTs = lastUpdate.get();
            FetchLocalBlockListCommand.this.commandQueue.onRequest(new FetchTopFeedBlocksMetaCommandRequest(serverTs));
            FetchLocalBlockListCommand.this.commandQueue.onRequest(new FetchAllBlocksMetaCommandRequest());
            FetchLocalBlockListCommand.this.eventBus.post(new Events.BlockIdChanged(FetchLocalBlockListCommand.this.requestId));
          }
          
          @Override
          public void onError(Throwable e) {
            AppLog.warning("FetchLocalBlockListCmd", e);
            // Fatal errors are rethrown after logging, and others become an ExceptionOccurred
            // event; the batch is not flushed on this path.
            Throwables.rethrowIfFatal(e);
            FetchLocalBlockListCommand.this.eventBus.post(new Events.ExceptionOccurred(e));
          }
          
          @Override
          public void onNext(FeedBlock o) {
            onBlock(o);
          }
        });
  }
  
  @Override
  public void execute(FetchLocalBlockListCommandRequest request) {
    if (DebugFlags.enabled)
      AppLog.verbose("FetchLocalBlockListCmd", "execute"); 
    this.requestId = request.getOffset();
    this.listLoader.drain();
  }
}
