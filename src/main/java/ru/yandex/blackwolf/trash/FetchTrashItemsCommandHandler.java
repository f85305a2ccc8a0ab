/*
 * Handles a fetch-trash command by syncing the local trash table with the server listing. execute
 * ignores the request and drains a CoalescingRunner, which runs fetchItems. fetchItems returns
 * early when no credentials are active. Otherwise it streams each remote item into a
 * TrashDatabaseSyncer, commits on success and posts events for the outcome.
 */
package ru.yandex.blackwolf.trash;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.FlagSyncListener;
import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CoalescingRunner;

public class FetchTrashItemsCommandHandler
    implements Command<FetchTrashItemsCommandRequest> {

  private final RemoteRepo remote;

  private final TrashRepository repository;
  private final EventSink operationQueue;

  private final CoalescingRunner syncRunner = new CoalescingRunner(this::fetchItems);
  private final CredentialsManager credentialsManager;


  @Inject
  public FetchTrashItemsCommandHandler(
      RemoteRepo remote,
      TrashRepository repository,
      EventSink operationQueue,
      CredentialsManager credentialsManager
  ) {
    this.remote = remote;
    this.repository = repository;
    this.operationQueue = operationQueue;
    this.credentialsManager = credentialsManager;
  }

  private void fetchItems() {
    if (credentialsManager.getActiveCredentials() == null) {
      if (DebugFlags.DEBUG) {
        AppLog.verbose("FetchTrashItems", "logged out");
      }
      return;
    }

    TrashDatabaseSyncer syncer = new TrashDatabaseSyncer(repository);
    syncer.addListener(new FlagSyncListener<>());
    // prepare runs before listTrash feeds items to syncItem. commit runs only if the whole listing
    // finished without an exception.
    syncer.prepare();
    try {
      remote.listTrash(syncer::syncItem);
      syncer.commit();
      operationQueue.post(new Events.Scanned());
    } catch (RemoteExecutionException | SyncException e) {
      AppLog.warning("FetchTrashItems", e);
      // On failure Checked is posted instead of Scanned, and commit is not called.
      operationQueue.post(new Events.Checked());
    } finally {
      // Verified follows either outcome, so listeners get an end event even after a failure.
      // Exceptions of types other than the two caught ones still pass through this finally block.
      operationQueue.post(new Events.Verified());
    }
  }

  @Override
  public void execute(FetchTrashItemsCommandRequest data) {
    // The request payload is not read. All work goes through syncRunner, which is created per
    // handler instance.
    syncRunner.drain();
  }
}
