/*
 * Refreshes the top feed blocks and reports whether the stored revision moved. It remembers the
 * previous revision, then fetches from offset 0 each block the DAO returns for query 3 while the
 * user is logged in. Blocks holding media are also sent to the grid presenter for a refresh.
 * Finally it posts a TimedFlag event with the comparison result and the request's feed id.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import lombok.SneakyThrows;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.CursorRow;

public class FetchTopFeedBlocksMetaCommand extends BaseFeedBlockSync implements Command<FetchTopFeedBlocksMetaCommandRequest> {
  private final CredentialsManager credentials;
  
  private final ContentBlockGridPresenter blockUpdater;
  
  @Inject
  public FetchTopFeedBlocksMetaCommand(RemoteRepo remoteRepo, FeedBlockDao feedStore, DiskDatabase diskDatabase, EventSink eventBus, RequestListener commandQueue, UserSettings settings, PendingOperationsCache offlineOperations, CredentialsManager credentials, ContentBlockGridPresenter blockUpdater) {
    super(remoteRepo, feedStore, diskDatabase, eventBus, commandQueue, settings, offlineOperations);
    this.credentials = credentials;
    this.blockUpdater = blockUpdater;
  }
  
  @Override
  @SneakyThrows
  public void execute(FetchTopFeedBlocksMetaCommandRequest request) {
    long startingRevision = this.feedStore.previousRevision();
    CursorRow<FeedBlock> cursor = this.feedStore.queryBlocksWhere(3);
    try {
      for (FeedBlock block : cursor) {
        // Login is checked per block, so a logout during the loop skips the remaining blocks,
        // while the loop and the final event still run.
        if (this.credentials.isLoggedIn()) {
          fetchBlock(block, 0, 5, false);
          if (containsMedia(block))
            this.blockUpdater.refreshBlockWithEvents(block.getId(), true, false); 
          continue;
        } 
        if (DebugFlags.enabled)
          AppLog.verbose("FetchTopFeedBlocksMetaCommand", "user logged out"); 
      } 
      // Compared against the revision read before the loop, so any revision change during the
      // fetches counts as an update.
      boolean updated = this.feedStore.hasNewerRevision(startingRevision);
      this.eventBus.post(new Events.TimedFlag(updated, request.getFeedId()));
    } catch (Throwable throwable) {
      // On failure the cursor is closed, with any close error suppressed under the original one;
      // on success it is closed after the try.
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
}
