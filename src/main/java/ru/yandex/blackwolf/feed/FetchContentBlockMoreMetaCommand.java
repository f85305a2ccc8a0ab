/*
 * Loads a later page of one content block's items, for any offset other than zero. execute stores
 * the request in a field, looks the block up through FeedBlockDao and passes it to the inherited
 * fetchBlock. The callbacks notifyBlockFetched, notifyBlockFailed and onBlockResult then read that
 * field, so they act on the request most recently stored by execute.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import lombok.SneakyThrows;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.events.EventSink;

public class FetchContentBlockMoreMetaCommand extends BaseFetchBlockItemsCommand implements Command<FetchContentBlockMoreMetaCommandRequest> {
  /**
   * Written by execute before fetchBlock is called; all three callbacks dereference it.
   */
  private FetchContentBlockMoreMetaCommandRequest request;
  
  @Inject
  public FetchContentBlockMoreMetaCommand(RemoteRepo remoteRepo, FeedBlockDao feedStore, EventSink eventBus, RequestListener commandService, DiskDatabase diskDatabase, UserSettings settings, PendingOperationsCache offlineOperations) {
    super(remoteRepo, feedStore, diskDatabase, eventBus, commandService, settings, offlineOperations);
  }
  
  @Override
  protected void notifyBlockFetched(int offset, long blockId) {
    this.eventBus.post(new Events.MetaRefreshRequested(this.request));
  }
  
  @Override
  protected void notifyBlockFailed(long blockId, int requestId) {
    this.eventBus.post(new Events.MetaFetchRequested(this.request));
  }
  
  @Override
  @SneakyThrows
  public void execute(FetchContentBlockMoreMetaCommandRequest request) {
    startOperation();
    // Offset 0 is refused with an exception, and startOperation has already run at this point.
    if (request.getOffset() == 0)
      throw new UnsupportedOperationException("must not use offset = 0 here"); 
    this.request = request;
    long blockId = request.getBlockId();
    // The cursor is closed on both paths. On failure, a close error is added as suppressed so the
    // first error still propagates; otherwise the cursor is closed after the try.
    CursorRow<FeedBlock> cursor = this.feedStore.allBlocks(blockId);
    try {
      int offset = request.getOffset();
      // When there is no row for this block id, a refresh event is posted in place of a fetch.
      if (cursor.isEmpty()) {
        this.eventBus.post(new Events.MetaRefreshRequested(request));
      } else {
        FeedBlock block = cursor.getSingleOrNull();
        fetchBlock(block, offset, request.getLimit());
      } 
    } catch (Throwable throwable) {
      if (cursor != null)
        try {
          cursor.close();
        } catch (Throwable throwable1) {
          throwable.addSuppressed(throwable1);
        }  
      throw throwable;
    } 
    if (cursor != null)
      cursor.close(); 
  }
  
  @Override
  protected void onBlockResult(FeedBlock block, String nextOffsets, String blockUuid) {
    // An aspect-ratio request is queued only when the request asks for it and the media type is an
    // image or video. The cast expects every block reaching this point to be a BlockDescriptor.
    if (this.request.shouldFetchAspectRatio()) {
      BlockDescriptor descriptor = (BlockDescriptor)block;
      String codecName = descriptor.getMediaType();
      if (MediaTypes.isImage(codecName) || MediaTypes.isVideo(codecName))
        this.commandService.onRequest(new FetchAspectRatioCommandRequest(block.getId(), true)); 
    } 
  }
}
