/*
 * Lists one remote folder and syncs the result into the local database, reporting progress and
 * outcome as events. openDirectory sets up an OfflineListLoader with its listeners and starts the
 * listing with this object as the receiver. The callbacks onStart, onResult, onProgress, onPause
 * and onStop then prepare, feed, report on and commit that loader. They rely on the folderSync,
 * listener and currentPath fields, so openDirectory must assign these first. Remote failures turn
 * into logouts or state events.
 */
package ru.yandex.blackwolf.fetchfilelist;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.concurrent.atomic.AtomicReference;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.SortOrder;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandRequest;
import ru.yandex.blackwolf.offline.OfflineManager;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteItemFilter;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.BadCarmaException;
import ru.yandex.blackwolf.remote.exceptions.ForbiddenException;
import ru.yandex.blackwolf.remote.exceptions.NotAuthorizedException;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.remote.exceptions.TokenNotFoundException;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.PathMatcher;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.util.FilePath;

@AutoFactory
public class FetchFileListOperation extends RemoteItemFilter {
  /**
   * Slot for the operation currently allowed to run; FetchFileListCommandHandler sets and clears
   * it, and isEnabled returns false for any operation not held here.
   */
  public static AtomicReference<FetchFileListOperation> currentOperation = new AtomicReference<>();
  private final DiskDatabase fileProvider;
  private final EventSink eventBus;
  private final RequestListener commandExecutor;
  private final CredentialsManager credentials;
  private final Credentials2 account;
  private final UserSettings settings;
  private final OfflineManager offlineManager;
  private final UnmarkedStorageSyncHandler syncListeners;
  private final RemoteRepo remoteClient;
  private final PendingOperationsCache offlineOperations;
  private final CrashReporter errorReporter;
  /**
   * Decides whether a folder missing from the local database is also created on the server before
   * it is listed.
   */
  private final boolean createRemoteDirs;

  /**
   * Progress threshold that starts at 100 and doubles after each report, so onProgress posts at
   * 100, 200, 400 and 800 synced items.
   */
  private int pageSize = 100;
  private OfflineListLoader folderSync;
  /**
   * Flag listener read in onStop to tell whether the listing changed anything.
   */
  private BaseSyncListener<OfflineFileEntry> listener;
  private String currentPath;

  public FetchFileListOperation(@Provided CredentialsManager credentials, @Provided Credentials2 account, @Provided RemoteRepo remoteClient, @Provided DiskDatabase fileProvider, @Provided EventSink eventBus, @Provided RequestListener commandExecutor, @Provided UserSettings settings, @Provided OfflineManager offlineManager, @Provided UnmarkedStorageSyncHandler syncListeners, @Provided PendingOperationsCache offlineOperations, @Provided CrashReporter errorReporter, boolean createRemoteDirs) {
    this.remoteClient = remoteClient;
    this.fileProvider = fileProvider;
    this.eventBus = eventBus;
    this.commandExecutor = commandExecutor;
    this.credentials = credentials;
    this.account = account;
    this.settings = settings;
    this.offlineManager = offlineManager;
    this.syncListeners = syncListeners;
    this.offlineOperations = offlineOperations;
    this.errorReporter = errorReporter;
    this.createRemoteDirs = createRemoteDirs;
  }

  /**
   * A failure is only logged; openDirectory still lists the path, using a placeholder item.
   */
  private void createRemoteDirectory(String path) {
    try {
      this.remoteClient.createFolder(FilePath.parse(path));
    } catch (RemoteExecutionException e) {
      AppLog.error("FetchFileListOperation", "Exception during creating remote directory: " + e);
    }
  }

  /**
   * Callers add the loading or empty flag when they need one; without it, the event carries only
   * the path and the dirty state.
   */
  private Events.StateFlags buildDirectoryEvent(String path, boolean isDirty) {
    Events.StateFlags event = new Events.StateFlags();
    event.setName(path);
    event.setDirty(isDirty);
    return event;
  }

  /**
   * Clears the saved default files folder only when it equals the given path; any other saved
   * folder stays.
   */
  private void resetLastFolder(String path) {
    if (path.equals(this.settings.getDefaultFilesPartitionDir())) {
      this.settings.setDefaultFilesPartitionDir(null);
    }
  }

  /**
   * The checks run in order: anything under the photostream folder sorts by EXIF date, an exact
   * match on the downloads folder sorts by modification date, and everything else sorts by name
   * ascending. Photostream wins if both match.
   */
  private SortOrder sortOrderFor(String path) {
    FolderSettings trafficSettings = this.settings.getTrafficSettings();
    if (PathMatcher.of(path).isUnder(trafficSettings.getPhotostreamFolderPath())) return SortOrder.EXIF_DATE_DESC;
    if (PathMatcher.of(path).isSamePath(trafficSettings.getDownloadsFolderPath())) return SortOrder.MODIFIED_DESC;
    return SortOrder.ASC_BY_NAME;
  }

  /**
   * Uses the loader's count, not totalItems, and posts only when that count lands exactly on a
   * multiple of pageSize. At 100, 100 % 100 is 0, so it posts and pageSize becomes 200; at 300,
   * 300 % 400 is not 0, so nothing is posted until 400.
   */
  @Override
  public void onProgress(int totalItems) {
    int synced = this.folderSync.getCount();
    // Progress is reported at a doubling interval of processed items
    if (synced > 0 && synced % this.pageSize == 0) {
      this.pageSize *= 2;
      this.eventBus.post(new Events.Confirmed().setName(this.currentPath));
    }

  }

  public void openDirectory(String path, boolean isDirty) {
    if (DebugFlags.VERBOSE) {
      AppLog.verbose("FetchFileListOperation", "going to dir " + path);
    }
    this.currentPath = path;

    DiskFileItem item = this.fileProvider.findItem(FilePath.parse(path));
    // When the folder is unknown locally, an optional server-side create is tried and a
    // placeholder item named after the path is used.
    if (item == null) {
      if (this.createRemoteDirs) this.createRemoteDirectory(path);
      item = DiskItemFactory.createNamed(path);
    }

    this.folderSync = new OfflineListLoader(this.fileProvider, item);
    BaseSyncListener<OfflineFileEntry> realListener;
    // In both branches this.listener ends up a FlagSyncListener. For a folder marked offline it is
    // registered only through the trigger wrapper. Otherwise the trigger wraps a
    // MarkedFileSyncListener and the flag listener is added to the loader directly.
    if (this.folderSync.isMarkedOffline()) {
      this.listener = new FlagSyncListener<>();
      realListener = this.listener;
    } else {
      realListener = new MarkedFileSyncListener();
      this.listener = new FlagSyncListener<>();
      this.folderSync.addListener(this.listener);
    }

    OfflineSyncTriggerListener trigger = new OfflineSyncTriggerListener(realListener, this.commandExecutor);
    this.folderSync.addListener(trigger);
    this.folderSync.addListener(this.syncListeners);
    this.folderSync.addListener(this.offlineManager);

    try {
      SortOrder sortOrder = this.sortOrderFor(path);
      // Lists in pages of 100, with this operation as the receiver of the listing callbacks.
      this.remoteClient.listResources(path, 100, sortOrder, this);
    } catch (TemporaryException e) {
      AppLog.warning("FetchFileListOperation", e);
      this.errorReporter.reportAsync("last_folder_refresh_error", e, null);
      Events.StateFlags event = this.buildDirectoryEvent(path, isDirty);
      event.setLoading(true);
      this.eventBus.post(event);
    } catch (ForbiddenException e) {
      AppLog.warning("FetchFileListOperation", e);
      this.credentials.logout(CredentialsManager.LogoutCause.FORBIDDEN);
      this.eventBus.post(new Events.Filtered());
    } catch (NotAuthorizedException e) {
      AppLog.warning("FetchFileListOperation", e);
      this.credentials.logout(CredentialsManager.LogoutCause.UNAUTHORIZED);
    } catch (BadCarmaException e) {
      AppLog.warning("FetchFileListOperation", "Bad carma", e);
      this.eventBus.post(new Events.Refreshing());
    } catch (NotFoundException e) {
      AppLog.warning("FetchFileListOperation", e);
      Events.StateFlags event = this.buildDirectoryEvent(path, isDirty);
      event.setEmpty(true);
      this.eventBus.post(event);
      this.resetLastFolder(path);
    } catch (TokenNotFoundException e) {
      AppLog.warning("FetchFileListOperation", e);
      this.credentials.logout(CredentialsManager.LogoutCause.TOKEN_NOT_FOUND);
      this.eventBus.post(new Events.Dismissed());
    } catch (RemoteExecutionException e) {
      AppLog.warning("FetchFileListOperation", e);
      this.eventBus.post(this.buildDirectoryEvent(path, isDirty));
    } finally {
      // finishSync runs on every outcome, including failures and a completed listing.
      this.folderSync.finishSync();
    }

  }

  /**
   * Items whose path has a pending operation in the cache are not synced; a sync failure on one
   * item is logged and the listing goes on.
   */
  @Override
  public void onResult(DiskFileItem fileItem) {
    if (!this.offlineOperations.contains(fileItem.getPath())) {
      try {
        this.folderSync.syncItem(fileItem);
      } catch (SyncException e) {
        AppLog.error("FetchFileListOperation", "file handling was failed");
      }

    }
  }

  /**
   * Becomes false once another operation takes the shared slot or the active credentials no longer
   * equal this operation's account.
   */
  @Override
  public boolean isEnabled() {
    return currentOperation.get() == this && this.account.equals(this.credentials.getActiveCredentials());
  }

  @Override
  public void onStart() {
    this.folderSync.prepare();
  }

  @Override
  public void onPause() {
    this.eventBus.post(new Events.Submitted().setName(this.currentPath));
  }

  /**
   * Commits the loader, then reads the flag listener. If anything changed, block invalidation is
   * requested, and only in that case is the forced Confirmed event marked visible. A commit
   * failure skips both steps and only logs.
   */
  @Override
  public void onStop() {
    try {
      this.folderSync.commit();
      boolean synced = this.listener.isSynced();
      if (synced) {
        this.commandExecutor.onRequest(new InvalidateBlocksCommandRequest());
      }

      this.eventBus.post(((Events.Confirmed) new Events.Confirmed().setForced(true).setName(this.currentPath)).setVisible(synced));
    } catch (SyncException e) {
      AppLog.error("FetchFileListOperation", "parsing was failed");
    }
  }
}
