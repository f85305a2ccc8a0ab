/*
 * Fetches the block index from the server and reconciles local state with it. execute records the
 * request and drains a CoalescingRunner wrapping fetchRemoteList. That method fetches the index
 * document plus the one its next collection id names, and keeps only the last. On success this
 * document drives cache invalidation and revision handling, and then a local list rebuild is
 * queued; on error an ExceptionOccurred event is posted.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.CoalescingRunner;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.ActivityTracker;
import ru.yandex.blackwolf.util.Throwables;

public class FetchRemoteBlockListCommand implements Command<FetchRemoteBlockListCommandRequest> {
  private final FeedLoader blockStore;
  
  private final FeedBlockDao settings;
  
  private final EventSink eventBus;
  
  private final RequestListener commandQueue;
  
  private final ActivityTracker uiState;
  
  private final CoalescingRunner loader;
  
  private volatile FetchRemoteBlockListCommandRequest request;
  
  /**
   * Keeps a force-remote request until the running fetch completes or fails, because execute
   * replaces it only when it is null or the new request forces remote. Both callbacks then reset
   * it to the latest request.
   */
  private volatile FetchRemoteBlockListCommandRequest lastSuccessfulRequest;
  
  private long startTime;
  
  @Inject
  public FetchRemoteBlockListCommand(FeedLoader blockStore, FeedBlockDao settings, EventSink eventBus, RequestListener commandQueue, ActivityTracker state) {
    this.loader = new CoalescingRunner(this::fetchRemoteList);
    this.blockStore = blockStore;
    this.settings = settings;
    this.eventBus = eventBus;
    this.commandQueue = commandQueue;
    this.uiState = state;
  }
  
  private rx.Observable<FeedBlock2> loadRemoteBlocks(FeedBlock2 index) {
    return rx.Observable.just(index).map(FeedBlock2::getNextCollectionId).filter(FetchRemoteBlockListCommand::isNotNull).concatMap(this.blockStore::fetchRemote);
  }
  
  private void fetchRemoteList() {
    this.startTime = System.currentTimeMillis();
    // last() emits only the final document: the linked collection if there is one, else the index.
    // An empty stream fails in last() and ends in onFetchError, and markRequestStarted runs on
    // completion.
    this.blockStore.fetchRemote("index").concatMap(this::loadBlockListBody).last().subscribe(this::onRemoteListLoaded, this::onFetchError, this::markRequestStarted);
  }
  
  private void resetCollectionIfChanged(String collectionId) {
    String mostRecentCollectionId = this.settings.nextCollectionId();
    // Acts only when a collection id was stored and differs from the new name. In that case the
    // stored id is invalidated, and so is every index entry after the first two.
    if (mostRecentCollectionId != null && !collectionId.equals(mostRecentCollectionId)) {
      this.blockStore.invalidate(mostRecentCollectionId);
      this.blockStore.getIndex().skip(2).map(FetchRemoteBlockListCommand::extractId).subscribe(this.blockStore::invalidate, this::onResetError);
    } 
  }
  
  private void onResetError(Throwable throwable) {
    Throwables.rethrowIfFatal(throwable);
    AppLog.logError("FetchRemoteBlockListCmd", "Could not reset old collection:", throwable);
  }
  
  private void markRequestStarted() {
    this.lastSuccessfulRequest = this.request;
  }
  
  private void onFetchError(Throwable throwable) {
    AppLog.warning("FetchRemoteBlockListCmd", throwable);
    this.eventBus.post(new Events.ExceptionOccurred(throwable, this.lastSuccessfulRequest.isForceRemote()));
    this.lastSuccessfulRequest = this.request;
  }
  
  private void onRemoteListLoaded(FeedBlock2 block) {
    resetCollectionIfChanged(block.getName());
    Long newRevision = block.getRowId();
    // With a stored revision of 5 and a new row id of 7, the revision is rotated to 7 and no
    // all-blocks request is queued; with row id 5, the all-blocks request is queued instead.
    boolean needsReset = (this.settings.currentRevision() < newRevision.longValue());
    if (needsReset) {
      this.settings.rotateRevision(newRevision.longValue());
    } else {
      this.commandQueue.onRequest(new FetchAllBlocksMetaCommandRequest(this.lastSuccessfulRequest.getForceRemote()));
    } 
    this.commandQueue.onRequest(new FetchLocalBlockListCommandRequest(this.startTime));
  }
  
  private static Boolean isNotNull(String collectionId) {
    return Boolean.valueOf((collectionId != null));
  }
  
  private static String extractId(FeedBlock2 blockIndex) {
    return blockIndex.getName();
  }
  
  private rx.Observable<FeedBlock2> loadBlockListBody(FeedBlock2 index) {
    return rx.Observable.just(index).concatWith(loadRemoteBlocks(index));
  }
  
  @Override
  public void execute(FetchRemoteBlockListCommandRequest newRequest) {
    if (DebugFlags.enabled)
      AppLog.verbose("FetchRemoteBlockListCmd", "execute"); 
    this.request = newRequest;
    // Because this runs before drain, onFetchError and onRemoteListLoaded can dereference
    // lastSuccessfulRequest.
    if (this.lastSuccessfulRequest == null || newRequest.isForceRemote())
      this.lastSuccessfulRequest = newRequest; 
    this.loader.drain();
  }
}
