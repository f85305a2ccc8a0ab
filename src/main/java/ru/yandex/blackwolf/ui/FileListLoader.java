/*
 * Loads one directory's listing as a directories request and a files request, sorted by an order
 * clause that SortManager builds from DirInfo and the user's folder settings. Background loads go
 * through loadDirectoryData, which rebuilds DirInfo and settings, binds the order clause, and runs
 * the base load inside a cursorSource begin/end bracket. Event bus handlers react to this
 * directory's fetch state, content changes and sort changes by showing progress messages, marking
 * the fetch done, or asking for a reload. dirInfo, dirSettings, pendingEntry and the
 * folder-not-found flag are shared between the load and the handlers.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.FetchFileListCommandRequest;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskQueries;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.MergedCursor;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.util.FilePath;

@AutoFactory
public class FileListLoader extends FileListLoader2 {

  private static final String TAG = "FileListLoader";

  private final SettingsManager settingsFactory;

  private final String directoryPath;
  /**
   * Null until the first load; bindRequests and hasDirSettings rely on that load having run.
   */
  protected FolderSettings dirSettings;
  /**
   * May be null before the first load, which is why the path-matching handlers check it.
   */
  private DirInfo dirInfo;
  private boolean trackChanges;
  private boolean showHidden;

  protected final SortManager pathResolver;
  /**
   * The no-argument Handler binds to the constructing thread's Looper, so the loader must be
   * created on a thread that has one.
   */
  private final Handler handler;
  /**
   * A single Runnable instance, so removeCallbacks can cancel an earlier scheduled reload.
   */
  private final Runnable reloadTask = this::reload;
  /**
   * Set by a StateFlags event, then read and cleared in one step by createResult, so one not-found
   * report reaches exactly one result.
   */
  private final AtomicBoolean folderNotFound = new AtomicBoolean();
  /**
   * File to position on after a load; it stays set across loads until clearPending.
   */
  private FilePath pendingEntry;

  public FileListLoader(@Provided Context context, @Provided DiskDatabase fileProvider, @Provided SettingsManager settingsManager, SortManager pathResolver, String directoryPath, DirInfo dirInfo) {
    super(context, fileProvider);
    this.settingsFactory = settingsManager;
    this.directoryPath = directoryPath;
    this.dirInfo = dirInfo;
    this.pathResolver = pathResolver;
    handler = new Handler();
    startQuery(directoryPath, null);
  }

  @Override
  public DirCursorResult wrapCursors(Cursor[] cursors) {
    return createResult(cursors);
  }

  @Override
  protected void onRefresh() {
    // showHidden holds the fragment's "auto_create_dir" flag; a user refresh marks the folder dirty.
    service.onRequest(new FetchFileListCommandRequest(directoryPath, isRefreshing(), showHidden));
  }

  protected void startQuery(String path, String value) {
    ContentRequest directoriesQuery = DiskQueries.directoriesRequest(path, value);
    ContentRequest filesQuery = DiskQueries.filesRequest(path, value);
    setRequests(directoriesQuery, filesQuery);
  }

  protected void bindRequests(DirInfo dirInfo, ContentRequest[] requests) {
    // checkNotNull makes this fail if settings were not loaded yet, so it must follow their
    // assignment.
    String orderClause = pathResolver.buildOrderClause(dirInfo, Preconditions2.checkNotNull(dirSettings));
    setSortOrder(orderClause);
    for (ContentRequest query : requests) {
      query.setOrderBy(orderClause);
    }
  }

  public void setTrackChanges(boolean trackChanges) {
    this.trackChanges = trackChanges;
  }

  public DirCursorResult createResult(Cursor[] cursors) {
    for (Cursor cursor : cursors) {
      if (cursor instanceof CursorRow) {
        // getCount runs the query now, on the loader thread, rather than on first use.
        ((CursorRow) cursor).getCount();
      }
    }
    // getAndSet(false) hands the flag to this result and resets it, so the next result reports
    // false unless a new event sets it again.
    return new DirCursorResult(dirInfo, getFetchResult(), folderNotFound.getAndSet(false), cursors);
  }

  public void setShowHidden(boolean showHidden) {
    this.showHidden = showHidden;
  }

  @Override
  public void onPathSelected(String path) {
    // The requests are replaced with ones for the selected path before the base handling runs.
    startQuery(directoryPath, path);
    super.onPathSelected(path);
  }

  @Override
  public DirCursorResult loadAll() {
    return loadDirectoryData();
  }

  @Override
  public Cursor queryCursor() {
    return loadDirectoryData();
  }

  @Override
  public Object loadInBackground() {
    return loadDirectoryData();
  }

  @Subscribe
  public void on(Events.Submitted event) {
    // TextUtils.equals is null-tolerant, so an event with no path is simply ignored. A listing of
    // this folder that a newer one took over ends as cancelled and is not asked again at once (two
    // screens of one folder would take the listing slot from each other for ever): the newer
    // listing, the next start or the user's refresh lists it.
    if (TextUtils.equals(event.getName(), directoryPath)) {
      setCancelled();
      onContentChanged();
    }
  }

  @Subscribe
  public void on(Events.StateFlags event) {
    if (directoryPath.equals(event.getName())) {
      // Example: an event that is loading, dirty and empty shows the network error message, yet
      // still sets folderNotFound below.
      if (event.isLoading() && event.isDirty()) {
        getProgressListener().onProgress(R.string.disk_network_io_error_propfind);
      } else if (event.isEmpty()) {
        getProgressListener().onProgress(R.string.disk_folder_not_found_error);
      }
      if (event.isEmpty()) {
        folderNotFound.set(true);
      }
      // Any matching state event ends the fetch as succeeded, whatever message was shown.
      markSucceeded();
    }
  }

  @Subscribe
  public void on(Events.Refreshing event) {
    // No path check here: a refresh of any directory marks this loader's fetch done.
    markSucceeded();
  }

  @Subscribe
  public void on(Events.PayloadChanged event) {
    FilePath resource = event.getPayload();
    if (trackChanges && dirInfo != null &&
        Preconditions2.checkNotNull(resource.getParent()).equals(dirInfo.getPath())) {
      pendingEntry = resource;
    }
  }

  @Subscribe
  public void on(Events.Confirmed event) {
    if (directoryPath.equals(event.getName())) {
      // A forced event (the listing finished) marks the fetch done and forces a full reload;
      // otherwise (a page of it) only a content change is signalled.
      if (event.isForced()) {
        setResultOk();
        forceLoad();
      } else {
        onContentChanged();
      }
    }
  }

  @Subscribe
  public void on(Events.ValueChanged event) {
    FilePath entry = event.getValue();
    // Unlike PayloadChanged, this is not gated by trackChanges.
    if (dirInfo != null && Preconditions2.checkNotNull(entry.getParent()).equals(dirInfo.getPath())) {
      setFocusFile(entry);
      onContentChanged();
    }
  }

  @Subscribe
  public void on(Events.DirPathChanged event) {
    onDirectoryChanged(event.getDirPath());
  }

  private void onDirectoryChanged(String path) {
    if (directoryPath.equals(path)) {
      reload();
      // Photostream folders get a second, delayed reload after the immediate one.
      if (hasDirSettings()) {
        scheduleRefresh();
      }
    } else if (DebugFlags.LOGGING) {
      AppLog.verbose(TAG, "skip update for directory: " + path);
    }
  }

  private boolean hasDirSettings() {
    // False before the first load, since dirSettings is still null.
    return dirSettings != null && dirSettings.isPhotostreamFolder(directoryPath);
  }

  private void scheduleRefresh() {
    // Removing first debounces: three events within 2000 ms leave one delayed reload, 2000 ms
    // after the last.
    handler.removeCallbacks(reloadTask);
    handler.postDelayed(reloadTask, 2000);
  }

  @Subscribe
  public void on(Events.Pinned event) {
    onContentChanged();
  }

  @Subscribe
  public void on(SortManager.SortChangedEvent event) {
    // Identity check: only sort changes from this loader's own SortManager trigger a reload.
    if (event.getManager() == pathResolver) {
      onContentChanged();
    }
  }

  /**
   * Loads the directory listing; returns null when no account is active or the loader was reset.
   */
  public DirCursorResult loadDirectoryData() {
    if (DebugFlags.LOGGING) {
      AppLog.verbose(TAG, "loadInBackground: " + directoryPath);
    }
    final Credentials2 credentials = CredentialsManager.getInstance(getContext()).getActiveCredentials();
    if (credentials == null) {
      // Without an active account the loader is abandoned and no result is delivered.
      abandon();
      return null;
    }
    DiskFileItem diskFileItem = cursorSource.getOrDefault(FilePath.parse(directoryPath));
    // DirInfo is rebuilt on every load from the stored item for this path.
    dirInfo = new DirInfo(diskFileItem);
    dirSettings = Preconditions2.checkNotNull(settingsFactory.forUser(credentials))
        .getTrafficSettings();

    ContentRequest[] requests = getRequests();
    bindRequests(dirInfo, requests);
    long time = SystemClock.uptimeMillis();
    // Checked after binding but before querying, so a reset loader skips the database work.
    if (isReset()) {
      if (DebugFlags.LOGGING) {
        AppLog.verbose(TAG, "loadInBackground reset: " + directoryPath + ", " + (SystemClock.uptimeMillis() - time));
      }
      return null;
    }
    try {
      cursorSource.begin();
      DirCursorResult result = (DirCursorResult) super.loadAll();
      if (DebugFlags.LOGGING) {
        AppLog.verbose(TAG, "loadInBackground: " + directoryPath + ", " + (SystemClock.uptimeMillis() - time));
      }
      if (result != null) {
        if (pendingEntry != null) {
          // A pending entry wins over the usual position update on every load while it stays set.
          setCurrentPosition(findFilePosition(pendingEntry, false));
        } else {
          updatePosition();
        }
        result.setPendingPosition(currentPosition);
        // Reset to -1 so the position is handed to one result only.
        currentPosition = -1;
      }
      return result;
    } finally {
      // In finally so the bracket closes even when the load throws.
      cursorSource.end();
    }
  }

  public void clearPending() {
    pendingEntry = null;
  }

  protected DirInfo getDirInfo() {
    return dirInfo;
  }
}
