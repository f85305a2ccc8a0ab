/*
 * Manages the app's cache directory. It chooses which volume partition holds the cache, creates
 * its subdirectories, measures free and used space, and evicts the index's oldest entries when
 * space is short. It also reacts to media mount and unmount broadcasts by queueing cache partition
 * changes. Nearly every path comes from getCurrentDir, which falls back from the configured
 * partition to the primary volume and then to internal storage. prepareCacheDir wraps
 * getCurrentDir and also creates the directory with a .nomedia marker. Space accounting combines
 * the file index with the download queue's unfinished paths. init prepares the directory,
 * registers the mount receiver and then releases the latch that awaitInit waits on.
 */
package ru.yandex.blackwolf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.app.LocatorHelper;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.cache.ChangeCachePartitionCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.UploadCommandRequest;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.FileUtils;
import ru.yandex.blackwolf.util.SizeFormatter;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.util.FilePath;

@Singleton
public class Storage {
  /**
   * Relative root of the main cache tree, taken from the index. migrateToOffline replaces it in
   * paths, and getMainDir resolves it under the cache directory.
   */
  public static final String cacheRootName = DiskDatabase.diskRoot.getPath();
  private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
  /**
   * Entries that stop eviction. pin, unpin and freeSpace all synchronize on this instance to use
   * it.
   */
  private final Set<FilePath> pinnedEntries = new HashSet<>();
  /**
   * Cleared on each resetAll and kept afterwards, unlike pendingClearables.
   */
  private final List<Clearable> clearables = new ArrayList<>();
  private final Context context;
  private final DiskDatabase fileIndex;
  private final SettingsManager settings;
  private final CredentialsManager credentials;
  private final StateListener stateListener;
  private final StorageList volumeObserver;
  private final DownloadQueueManager downloadRegistry;
  private final RequestListener commandQueue;
  private final Diagnostics diagnostics;
  private final DeveloperSettings cacheLimits;
  private final AnalyticsAgent statsReporter;
  /**
   * clearAllPending replaces this with a new empty list, so each item in it is cleared at most
   * once.
   */
  private volatile List<Clearable> pendingClearables = new CopyOnWriteArrayList<>();
  /**
   * Set only by refreshExternalState; isWritable exposes it.
   */
  private boolean externalWritable;
  private boolean externalReadable;
  /**
   * Counted down once by init. Until then, awaitInit blocks.
   */
  private final CountDownLatch initLatch = new CountDownLatch(1);

  @Inject
  public Storage(Context context, DiskDatabase fileIndex, DownloadQueueManager downloadRegistry,
                 SettingsManager settings, CredentialsManager credentials,
                 StateListener stateListener, RequestListener commandQueue,
                 StorageList volumeObserver, Diagnostics diagnostics,
                 DeveloperSettings cacheLimits, AnalyticsAgent statsReporter) {
    this.context = context;
    this.fileIndex = fileIndex;
    this.settings = settings;
    this.credentials = credentials;
    this.stateListener = stateListener;
    this.volumeObserver = volumeObserver;
    this.downloadRegistry = downloadRegistry;
    this.commandQueue = commandQueue;
    this.diagnostics = diagnostics;
    this.cacheLimits = cacheLimits;
    this.statsReporter = statsReporter;
  }

  /**
   * Returns the stored partition. When none is stored, it adopts the primary volume's files dir
   * and persists it, so later calls see the same path. It returns null when neither exists.
   */
  private String resolveCachePath() {
    String path = settings.getCachePartition();

    if (path == null) {
      File dir = this.volumeObserver.getPrimaryFilesDir();

      if (dir != null) {
        path = dir.getAbsolutePath();
        settings.setCachePartition(path);
      }
    }

    return path;
  }

  private File currentCacheDir() {
    String path = resolveCachePath();
    return path == null ? null : new File(path);
  }

  /**
   * Counts the partition as mounted only if its path equals one of the external files dirs
   * currently reported. A null resolved path never matches.
   */
  private String getCacheMountState() {
    String resolved = resolveCachePath();

    for (File f : this.volumeObserver.getExternalFilesDirs()) {
      if (f.getAbsolutePath().equals(resolved)) {
        return Environment.MEDIA_MOUNTED;
      }
    }

    return Environment.MEDIA_UNMOUNTED;
  }

  /**
   * Maps the external storage state to the two flags: read-only media is readable but not
   * writable. Every call also queues an UploadCommandRequest.
   */
  private void refreshExternalState() {
    String state = Environment.getExternalStorageState();

    if (Environment.MEDIA_MOUNTED.equals(state)) {
      externalReadable = true;
      externalWritable = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      externalReadable = true;
      externalWritable = false;
    } else {
      externalReadable = false;
      externalWritable = false;
    }

    this.commandQueue.onRequest(new UploadCommandRequest());
  }

  private File getOfflineDir() {
    return getDirUnderCache("/offline");
  }

  private File getPhotoDir() {
    return getDirUnderCache(DiskDatabase.photoUnlimPath);
  }

  /**
   * Measured on the prepared cache dir, so the directory and its .nomedia marker are created first
   * if missing.
   */
  private long getUsableBytes() {
    return getUsableSpace(prepareCacheDir());
  }

  /**
   * May be negative. For example, 500 MB usable with a reserve setting of 100 (converted from MB)
   * gives 400 MB.
   */
  private long getFreeBytes() {
    return getUsableBytes() - getReserveBytes();
  }

  private long getReserveBytes() {
    return ByteUnit.MB.toBytes(this.cacheLimits.getMinLimitFreeSpace());
  }

  /**
   * Clears the permanent list first, then swaps out the pending list before clearing it. Items
   * added during the clear land in the new list.
   */
  private void clearAllPending() {
    clearAll(clearables);
    List<Clearable> toClear = pendingClearables;
    pendingClearables = new CopyOnWriteArrayList<>();
    clearAll(toClear);
  }

  private void notifyStateChange() {
    this.stateListener.onStateChange();
  }

  /**
   * Joins the cache path with each indexed relative path to build absolute paths, and closes the
   * cursor after the last row.
   */
  private List<String> listCachedPaths() {
    DiskItemCursor cursor = this.fileIndex.queryAll();
    List<String> result = new ArrayList<>(cursor.getCount());

    while (cursor.moveToNext()) {
      result.add(new FilePath(getCachePath(), cursor.getPath()).getPath());
    }

    cursor.close();
    return result;
  }

  /**
   * Despite its name, this is true when space beyond the reserve is below half the volume's total.
   * For example, total 64 GB with 19 GB free after reserve gives 32 > 19, so true.
   */
  private boolean isCacheSmallerThanHalfVolume() {
    File cache = prepareCacheDir();
    long free = getAvailableSpace(cache);
    long total = cache.getTotalSpace();
    return total / 2 > free;
  }

  /**
   * Null when there are no active credentials. Callers treat that as "no install id available".
   */
  private UserSettings getDiskSettings() {
    Credentials2 credentials = this.credentials.getActiveCredentials();
    return credentials == null ? null : this.settings.forUser(credentials);
  }

  public static Storage getInstance(Context context) {
    return LocatorHelper.get(context, Storage.class);
  }

  /**
   * Unmount or removal forces a switch only when the current cache volume is not primary. Mount
   * intents go to handleMounted.
   */
  private void handleMediaIntent(Intent intent) {
    String action = intent.getAction();

    if ((Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)) && !getVolumeInfo().isPrimary()) {
      switchCache(false);
    } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
      handleMounted(intent);
    }
  }

  /**
   * Deletes dir if it is an empty directory, then repeats on its parent. It stops at root, at a
   * missing dir, or at the first non-empty one, and root itself is never deleted.
   */
  private static void deleteEmptyParents(File dir, File root) {
    if (!dir.exists() || dir.equals(root)) {
      return;
    }

    if (dir.isDirectory()) {
      String[] files = dir.list();

      if (files != null && files.length == 0 && dir.delete()) {
        deleteEmptyParents(dir.getParentFile(), root);
      }
    }
  }

  /**
   * Deletes the file, or the directory with its contents, at path under root. After a successful
   * delete it prunes emptied ancestors up to root.
   */
  private static void deleteFileUnderRoot(String path, File root) {
    File target = FileSystem.getInstance().createFile(root, path);

    if (target.isDirectory()) {
      FileUtils.deleteContents(target);

      if (target.delete()) {
        deleteEmptyParents(target.getParentFile(), root);
      }
    } else {
      if (target.delete()) {
        deleteEmptyParents(target.getParentFile(), root);
      }
    }
  }

  private void clearAll(List<Clearable> items) {
    for (Clearable clearable : items) {
      clearable.clear();
    }
  }

  /**
   * Clears the correct-switch flag so that a later mount of the right volume can restore the
   * cache. It then reports the source of the switch and queues a move to the primary volume with
   * copying skipped. Nothing happens when there is no primary dir.
   */
  private void switchCache(boolean fromCheckStorage) {
    this.settings.setCorrectCacheSwitch(false);
    File primary = this.volumeObserver.getPrimaryFilesDir();

    if (primary != null) {
      String path = primary.getPath();

      Map<String, Object> params = Collections.singletonMap("fromCheckStorage", fromCheckStorage);
      this.statsReporter.reportEvent("force_cache_change", params);

      this.commandQueue.onRequest(new ChangeCachePartitionCommandRequest(path, true).setSkipCopy(true));
    }
  }

  /**
   * Eviction loop. It keeps going while required exceeds free bytes minus bytesHint. For example,
   * required 200 MB, hint 50 MB and 220 MB free gives 200 > 170, so it evicts. It returns true if
   * at least one entry was deleted, and only then notifies the listener.
   */
  private synchronized boolean freeSpace(long required, long bytesHint) {
    if (DebugFlags.isDebug) {
      AppLog.verbose("Storage", "free(" + SizeFormatter.formatMegabytes(required + bytesHint) + ")");
    }

    boolean freedAny = false;

    // Evicts the oldest unpinned entries until the requested space is free.
    while (required > getFreeBytes() - bytesHint) {
      FilePath oldest = this.fileIndex.getOldestCached();

      // A pinned oldest entry ends the loop instead of being skipped, so newer entries are not
      // evicted either.
      if (oldest == null || this.pinnedEntries.contains(oldest)) {
        break;
      }

      deleteFile(oldest);
      freedAny = true;
    }

    if (freedAny) {
      notifyStateChange();
    }

    return freedAny;
  }

  /**
   * Grants the permissions to all users, not only the owner. All three calls always run, and the
   * result is true only if every one succeeded.
   */
  public static boolean makeAccessible(File path) {
    boolean executable = path.setExecutable(true, false);
    boolean readable = path.setReadable(true, false);
    boolean writable = path.setWritable(true, false);
    return executable && readable && writable;
  }

  /**
   * Ignored once the correct-switch flag is set. If the mounted volume's app files dir carries a
   * .storageId matching this user's install id, the flag is set. A move back to that dir is queued
   * unless the cache already lives there.
   */
  private void handleMounted(Intent intent) {
    if (this.settings.isCorrectCacheSwitch()) {
      return;
    }

    // The intent data path is the mount point of the volume.
    String candidate = new File(intent.getData().getPath(), "/Android/data/ru.yandex.blackwolf/files").getPath();

    if (isCorrectCache(candidate)) {
      this.settings.setCorrectCacheSwitch(true);
      String current = getCurrentDir().getAbsolutePath();

      if (!candidate.equals(current)) {
        this.statsReporter.reportEvent("force_cache_restore");
        this.commandQueue.onRequest(new ChangeCachePartitionCommandRequest(candidate, true));
      } else {
        this.diagnostics.logWithDetails("isCorrectCacheSwitch() has lagged state", Collections.singletonMap("path", candidate));
      }
    }
  }

  /**
   * Returns true when nothing exists at the path. The non-short-circuit & still attempts the
   * directory delete when clearing its contents failed.
   */
  private boolean deleteEntryFile(FilePath entry) {
    File dir = FileSystem.getInstance().createFile(prepareCacheDir(), FilePath.toRelativePath(entry));

    if (dir.exists()) {
      return FileUtils.deleteContents(dir) & dir.delete();
    }

    return true;
  }

  private VolumeInfo volumeInfoFor(File dir) {
    boolean primary = isPrimaryVolume(dir);
    String absolutePath = dir.getAbsolutePath();

    return new VolumeInfo(primary, absolutePath);
  }

  /**
   * Primary when no primary dir is known, or when dir equals it.
   */
  private boolean isPrimaryVolume(File dir) {
    File primary = this.volumeObserver.getPrimaryFilesDir();
    return primary == null || primary.equals(dir);
  }

  /**
   * Does nothing for null. It creates the directory and a .nomedia marker, wrapping I/O failures
   * in StorageInitException. Permissions are set only after both steps succeed.
   */
  private static void prepareDir(File dir) throws StorageInitException {
    if (dir == null) {
      return;
    }

    try {
      if (!dir.exists() && !dir.mkdirs()) {
        throw new IOException("dir.mkdirs() = false, dir: " + dir);
      }

      if (!dir.isDirectory()) {
        throw new IOException("Is NOT a dir: " + dir);
      }

      File nomedia = new File(dir, ".nomedia");

      if (!nomedia.exists()) {
        if (!nomedia.createNewFile()) {
          throw new IOException("nomedia.createNewFile() = false, nomedia = " + nomedia);
        }
      } else if (DebugFlags.isDebug) {
        AppLog.verbose("Storage", ".nomedia exists");
      }
    } catch (IOException e) {
      throw new StorageInitException(e);
    }

    makeAccessible(dir);
  }

  /**
   * For a missing dir it measures the nearest existing ancestor, since getUsableSpace reports 0
   * for a path that does not exist.
   */
  private long getUsableSpace(File dir) {
    return dir.exists() ? dir.getUsableSpace() : getExistingParent(dir).getUsableSpace();
  }

  private File getExistingParent(File dir) {
    File parent = dir.getParentFile();

    if (parent.exists()) {
      return parent;
    } else {
      return getExistingParent(parent);
    }
  }

  /**
   * Uses mkdir, which creates only the last level. The File is returned whether or not creation
   * worked.
   */
  private File getDirUnderCache(String name) {
    File dir = new File(prepareCacheDir(), name);

    if (!dir.exists()) {
      dir.mkdir();
    }

    return dir;
  }

  /**
   * Recursive sum of file lengths. An empty or unlistable directory counts as 0.
   */
  private static long sizeOf(File dir) {
    long size = 0;
    File[] members = dir.listFiles();

    if (members != null && members.length > 0) {
      for (File member : members) {
        size += member.isDirectory() ? sizeOf(member) : member.length();
      }
    }

    return size;
  }

  private void touchSync(String path) {
    touch(path);
  }

  public String getEditorDir() {
    String path = prepareCacheDir().getAbsolutePath() + "/editor";
    File dir = new File(path);

    if (!dir.exists()) {
      dir.mkdirs();
    }

    return path;
  }

  public File getFilesDir() {
    return this.context.getFilesDir();
  }

  public void deleteStorageId() {
    new File(getCurrentDir(), ".storageId").delete();
  }

  public File getUploadDir() {
    return new File(prepareCacheDir(), "to_upload");
  }

  /**
   * Deletes reports last modified more than one day ago. For example, a file touched 25 hours ago
   * is removed.
   */
  public void cleanOldReports() {
    File[] reports = getReportsDir().listFiles();

    if (ArrayUtils2.isNotEmpty(reports)) {
      for (File report : reports) {
        if (System.currentTimeMillis() - report.lastModified() > ONE_DAY_MILLIS) {
          report.delete();
        }
      }
    }
  }

  /**
   * Attempts eviction only when free space falls short and the need is below current free plus
   * untracked bytes. For example, 100 MB free, 300 MB needed and 250 MB untracked gives 300 < 350,
   * so it evicts. After a successful eviction it re-measures; otherwise it returns the first
   * reading.
   */
  public long ensureFreeSpace(long bytesNeeded) {
    long current = getFreeBytes();

    if (current < bytesNeeded && bytesNeeded < getUntrackedBytes() + current) {
      if (freeSpace(bytesNeeded, 0)) {
        return getFreeBytes();
      }
    }

    return current;
  }

  /**
   * Folders outside the cache never trigger eviction; they only report usable space minus the
   * reserve.
   */
  public long ensureSpaceFor(File folder, long required) {
    if (isInsideCacheDir(folder)) {
      return ensureFreeSpace(required);
    } else {
      return getUsableSpace(folder) - getReserveBytes();
    }
  }

  /**
   * An interrupt ends the wait early and is swallowed, so callers may proceed before init
   * finishes.
   */
  public void awaitInit() {
    try {
      this.initLatch.await();
    } catch (InterruptedException ignored) {
      if (DebugFlags.isDebug) {
        AppLog.verbose("Storage", "awaitInit");
      }
    }
  }

  /**
   * Removes the path from both the internal app-files subtree and the current cache dir, then
   * resets its index entry.
   */
  public void deleteFileOrFolder(String path) {
    deleteFileUnderRoot(path, new File(getInternalFilesDir(), "/Android/data/ru.yandex.blackwolf/files"));
    deleteFileUnderRoot(path, getCurrentDir());
    removeEntry(new FilePath(path));

    if (DebugFlags.isDebug) {
      AppLog.verbose("Storage", "deleteFileOrFolder(" + path + ")");
    }
  }

  /**
   * Paths are concatenated directly onto the cache path, so both must begin with a separator.
   */
  public void renameFile(String oldPath, String newPath) {
    File source = new File(getCachePath() + oldPath);
    File dest = new File(getCachePath() + newPath);

    source.renameTo(dest);
  }

  public void addClearable(Clearable clearable) {
    this.clearables.add(clearable);
  }

  public void deleteFile(FilePath filePath) {
    deleteFileOrFolder(filePath.getPath());
  }

  /**
   * The source keeps its name inside targetDir. Missing parents are created first, and nothing
   * happens if the source does not exist.
   */
  public void moveEntry(FilePath source, FilePath targetDir) {
    FileSystem fileSystem = FileSystem.getInstance();
    File cacheDir = fileSystem.createFile(getCachePath());
    File sourceFile = fileSystem.createFile(cacheDir, FilePath.toRelativePath(source));

    if (sourceFile.exists()) {
      File targetFile = fileSystem.createFile(cacheDir, FilePath.toRelativePath(new FilePath(targetDir, source.getName())));

      targetFile.getParentFile().mkdirs();

      sourceFile.renameTo(targetFile);
    }
  }

  public VolumeInfo getVolumeInfo() {
    return volumeInfoFor(getCurrentDir());
  }

  /**
   * Zeroing the last access time along with the local etag marks the entry as no longer cached
   * locally.
   */
  public void removeEntry(FilePath path) {
    this.fileIndex.clearEtagLocal(path);
    this.fileIndex.setLastAccess(path, 0);
  }

  /**
   * Works only for targets under the main dir, applying makeAccessible to each level from the main
   * dir down and stopping at the first failure. For example, with main /c/disk and target
   * /c/disk/a/b, the split yields "", "a", "b". That touches /c/disk, then /c/disk/a, then
   * /c/disk/a/b, with File collapsing the doubled separators.
   */
  public boolean makeTreeAccessible(File target) {
    String newPrefix = getMainDir().getAbsolutePath();
    String oldPath = target.getAbsolutePath();

    if (!oldPath.startsWith(newPrefix)) {
      return false;
    }

    String path = oldPath.substring(newPrefix.length());

    for (String component : path.split("/")) {
      newPrefix += "/" + component;
      File folder = new File(newPrefix);

      if (!makeAccessible(folder)) {
        return false;
      }
    }

    return true;
  }

  public boolean existsInStorage(String path) {
    File internal = new File(getInternalFilesDir(), "/Android/data/ru.yandex.blackwolf/files");
    return new File(internal, path).exists() || new File(getCurrentDir(), path).exists();
  }

  public long getAvailableSpace(File dir) {
    return getUsableSpace(dir) - getReserveBytes();
  }

  /**
   * The current dir always comes first. Each other external files dir is added after it; only the
   * current path is filtered out.
   */
  public List<VolumeInfo> getAllVolumes() {
    List<VolumeInfo> result = new LinkedList<>();
    File current = getCurrentDir();
    String currentPath = current.getAbsolutePath();
    result.add(volumeInfoFor(current));

    for (File candidate : this.volumeObserver.getExternalFilesDirs()) {
      String candidatePath = candidate.getAbsolutePath();

      if (!currentPath.equals(candidatePath)) {
        result.add(volumeInfoFor(new File(candidatePath)));
      }
    }

    return result;
  }

  /**
   * Runs touch on the I/O scheduler. Errors are handed to Throwables::unwrap instead of reaching
   * the caller.
   */
  public void touchAsync(final String path) {
    rx.Completable.fromAction(() -> touchSync(path)).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(rx.functions.Actions.empty(), Throwables::unwrap);
  }

  /**
   * When the low-space condition holds, it asks for half the volume's total space inside the
   * cache, which may trigger eviction.
   */
  public void reserveEntry(FilePath path) {
    if (isCacheSmallerThanHalfVolume()) {
      File file = FileSystem.getInstance().createFile(prepareCacheDir(), FilePath.toRelativePath(path));
      this.ensureSpaceFor(file, prepareCacheDir().getTotalSpace() / 2);
    }
  }

  /**
   * Every broadcast refreshes the external flags before handling, so handleMediaIntent sees
   * current state. One refresh also runs at registration, and the "file" data scheme is required
   * for media intents to match.
   */
  public void registerMountReceiver() {
    BroadcastReceiver mountReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);

        if (DebugFlags.isDebug) {
          AppLog.verbose("Storage", "Storage: " + intent);
        }

        refreshExternalState();
        handleMediaIntent(intent);
      }
    };

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_REMOVED);
    filter.addDataScheme("file");

    this.context.registerReceiver(mountReceiver, filter);
    refreshExternalState();
  }

  /**
   * Stores the current time as the last access of the index path obtained by stripPartialSuffix,
   * so partial download files update their final entry.
   */
  public void touch(String path) {
    if (DebugFlags.isDebug) {
      AppLog.verbose("Storage", "touch: " + path);
    }

    this.fileIndex.setLastAccess(FilePath.of(stripPartialSuffix(path)), System.currentTimeMillis());
  }

  public synchronized void pin(FilePath filePath) {
    if (filePath != null) {
      this.pinnedEntries.add(filePath);
    }
  }

  public boolean hasSpaceBeyondReserve(File dir) {
    return getUsableSpace(dir) > getReserveBytes();
  }

  /**
   * For example, with cache /data/c, the path /data/c/disk/a.jpg.partial.3 becomes /disk/a.jpg.
   * Paths outside the cache only lose the suffix.
   */
  public String stripPartialSuffix(String path) {
    String cachePrefix = getCachePath();

    if (path.startsWith(cachePrefix)) {
      path = path.substring(cachePrefix.length());
    }

    int index = path.indexOf(".partial.");
    return index != -1 ? path.substring(0, index) : path;
  }

  /**
   * Only a non-primary volume whose path no longer exists triggers a forced switch.
   */
  public void checkStorage() {
    VolumeInfo volume = getVolumeInfo();

    if (!volume.isPrimary() && !new File(volume.getPath()).exists()) {
      switchCache(true);
    }
  }

  public synchronized void unpin(FilePath filePath) {
    this.pinnedEntries.remove(filePath);
  }

  /**
   * Plain string prefix test on absolute paths, with no canonicalization.
   */
  public boolean isInsideCacheDir(File file) {
    String cachePrefix = getCurrentDir().getAbsolutePath();
    String filePath = file.getAbsolutePath();

    return filePath.startsWith(cachePrefix);
  }

  /**
   * Prunes emptied directories starting at file itself. The stop root is the current cache dir
   * when file lies under it, otherwise the internal app-files root.
   */
  public void deleteFromCache(File file) {
    File current = getCurrentDir();
    File root = new File(getInternalFilesDir(), "/Android/data/ru.yandex.blackwolf/files");
    boolean isCurrent = file.getAbsolutePath().startsWith(current.getAbsolutePath());
    File target = isCurrent ? current : root;

    deleteEmptyParents(file, target);
  }

  public boolean isWritable() {
    return this.externalWritable;
  }

  public boolean hasStorageId(String path) {
    return new File(path, ".storageId").exists();
  }

  public File getCurrentDir() {
    File current = currentCacheDir();
    File resolved;

    // Falls back to the primary volume, then to internal storage, when the chosen partition is unavailable.
    if (current != null && Environment.MEDIA_MOUNTED.equals(getCacheMountState())) {
      resolved = current;
    } else {
      File primary = this.volumeObserver.getPrimaryFilesDir();

      // The primary volume is used only if it differs from the unavailable choice and external
      // storage is mounted; otherwise internal storage is used.
      if (primary != null && !primary.equals(current) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        resolved = primary;
      } else {
        resolved = getInternalFilesDir();
      }
    }

    if (DebugFlags.isDebug) {
      AppLog.verbose("Storage", "Storage path: " + resolved.getAbsolutePath());
    }

    return resolved;
  }

  /**
   * Returns the first storage whose path is a path prefix of the file, or null if none matches.
   */
  public StorageList.StorageInfo findVolumeFor(File file) {
    final FilePath path = FilePath.of(file.getAbsolutePath());

    for (StorageList.StorageInfo info : this.volumeObserver.getAllStorages()) {
      if (path.startsWith(FilePath.of(info.getPath()))) {
        return info;
      }
    }

    return null;
  }

  /**
   * The .storageId text must equal the active user's install id. The result is false when no user
   * is active.
   */
  public boolean isCorrectCache(String path) {
    File storageId = new File(path, ".storageId");
    UserSettings userSettings = getDiskSettings();
    return userSettings != null && userSettings.getInstallId().equals(FileUtils.readText(storageId));
  }

  public File getInternalFilesDir() {
    return this.context.getFilesDir();
  }

  /**
   * No-op for a null path or when no user is active.
   */
  public void writeStorageId(String path) {
    if (path != null) {
      File storageId = new File(path, ".storageId");
      UserSettings userSettings = getDiskSettings();

      if (userSettings != null) {
        FileUtils.writeText(storageId, userSettings.getInstallId());
      }
    }
  }

  /**
   * Preparation failures are only logged, so the directory is returned even if it could not be
   * created.
   */
  public File prepareCacheDir() {
    File result = getCurrentDir();

    try {
      prepareDir(result);
    } catch (StorageInitException e) {
      AppLog.warning("Storage", "problem during prepare disk directory", e);
    }

    return result;
  }

  public File getExternalFilesDir(String type) {
    return this.context.getExternalFilesDir(type);
  }

  public File getReportsDir() {
    File cache = prepareCacheDir();
    File reports = new File(cache, "Reports");

    if (!reports.exists()) {
      reports.mkdir();
    }

    return reports;
  }

  public File getPublicDir(String type) {
    return Environment.getExternalStoragePublicDirectory(type);
  }

  public File getTileCacheDir() {
    return getDirUnderCache("bitmapCache/tileCache");
  }

  public File getDatabaseFile(String name) {
    return this.context.getDatabasePath(name);
  }

  public File getThumbCacheDir() {
    return getDirUnderCache("bitmapCache/thumbCache");
  }

  public File getCommonCacheDir() {
    return getDirUnderCache("bitmapCache/commonCache");
  }

  /**
   * If prepareDir throws, the receiver is never registered and the latch stays closed, so
   * awaitInit keeps waiting.
   */
  public void init() throws StorageInitException {
    File dir = getCurrentDir();
    prepareDir(dir);
    registerMountReceiver();
    this.initLatch.countDown();
  }

  public String getCachePath() {
    return prepareCacheDir().getAbsolutePath();
  }

  public File getMainDir() {
    return getDirUnderCache(cacheRootName);
  }

  public File getPublicCacheDir() {
    return getDirUnderCache("/public");
  }

  public long getFreeCacheBytes() {
    return getFreeBytes();
  }

  /**
   * For example, 900 MB across the four trees with 700 MB pending gives 200 MB. A negative result
   * is clamped to 0.
   */
  public long getUntrackedBytes() {
    long total = sizeOf(getMainDir()) + sizeOf(getUploadDir()) + sizeOf(getPublicCacheDir()) + sizeOf(getPhotoDir());
    long indexed = getPendingBytes();
    long untracked = total - indexed;

    return untracked < 0 ? 0 : untracked;
  }

  /**
   * Sums indexed files and unfinished downloads. Missing files add 0 because File.length returns 0
   * for them.
   */
  public long getPendingBytes() {
    List<String> paths = new ArrayList<>();
    paths.addAll(listCachedPaths());
    paths.addAll(this.downloadRegistry.getUnfinishedPaths());

    long total = 0;

    for (String path : paths) {
      total += new File(path).length();
    }

    return total;
  }

  public long getThumbAndTileBytes() {
    return sizeOf(getTileCacheDir()) + sizeOf(getCommonCacheDir());
  }

  /**
   * Moves each indexed or unfinished file into a parallel /offline tree, or /offline_photounlim
   * for photos. The old trees are renamed aside and the new trees renamed into their places, then
   * the old trees and stale downloads are deleted. Finally it clears all etags and notifies the
   * listener. replaceFirst treats the prefix as a regex: with a root of /disk, /c/disk/a.jpg
   * becomes /c/offline/a.jpg.
   */
  public boolean migrateToOffline() {
    File mainDir = getMainDir();
    File photoDir = getPhotoDir();
    List<String> paths = listCachedPaths();
    paths.addAll(DownloadQueueManager.getInstance(this.context).getUnfinishedPaths());
    String photoPrefix = photoDir.getPath();

    for (String path : paths) {
      File old = new File(path);
      boolean isPhoto = old.getPath().startsWith(photoPrefix);
      String prefixToReplace = isPhoto ? DiskDatabase.photoUnlimPath : cacheRootName;
      String replacementPrefix = isPhoto ? "/offline_photounlim" : "/offline";
      String nextPath = path.replaceFirst(prefixToReplace, replacementPrefix);
      File nextFile = new File(nextPath);
      File parent = nextFile.getParentFile();

      if (!parent.exists()) {
        parent.mkdirs();
      }

      old.renameTo(nextFile);
    }

    File offline = getOfflineDir();
    File offlinePhoto = getDirUnderCache("/offline_photounlim");
    File oldMain = FileUtils.renameForDrop(getMainDir());
    File oldPublic = FileUtils.renameForDrop(getPublicCacheDir());
    File oldPhotos = FileUtils.renameForDrop(photoDir);

    offline.renameTo(mainDir);
    offlinePhoto.renameTo(photoDir);

    // True if any of the recursive deletions or stale-file deletions removed something.
    boolean changed = false;
    changed |= FileUtils.deleteRecursively(oldMain);
    changed |= FileUtils.deleteRecursively(oldPublic);
    changed |= FileUtils.deleteRecursively(oldPhotos);
    changed |= deleteStaleFiles();

    this.fileIndex.clearAllEtags();
    notifyStateChange();

    return changed;
  }

  /**
   * Deletes each file the download queue lists as unfinished. Returns true if at least one delete
   * succeeded.
   */
  public boolean deleteStaleFiles() {
    List<String> paths = this.downloadRegistry.getAllUnfinishedPaths();
    FileSystem fileSystem = FileSystem.getInstance();
    boolean deleted = false;

    for (String path : paths) {
      deleted |= fileSystem.createFile(path).delete();
    }

    return deleted;
  }

  /**
   * Every indexed entry is processed and has its local etag cleared even after a failure. The
   * result is false if any file deletion failed.
   */
  public boolean deleteAllEntries() {
    DiskItemCursor cursor = this.fileIndex.queryAll();
    boolean succeeded = true;

    for (Iterator iterator = cursor.iterator(); iterator.hasNext(); ) {
      DiskFileItem item = (DiskFileItem) iterator.next();
      FilePath path = FilePath.of(item.getPath());
      succeeded &= deleteEntryFile(path);
      this.fileIndex.clearEtagLocal(path);
    }

    cursor.close();
    notifyStateChange();
    return succeeded;
  }

  /**
   * Wipes the cache trees, the storage id and stale downloads, then clears etags and registered
   * clearables before notifying the listener.
   */
  public void resetAll() {
    FileUtils.deleteRecursively(getMainDir());
    FileUtils.deleteRecursively(getPhotoDir());
    FileUtils.deleteRecursively(getPublicCacheDir());
    deleteStorageId();
    deleteStaleFiles();
    this.fileIndex.clearAllEtags();
    clearAllPending();
    notifyStateChange();
  }

  /**
   * True only when the main dir exists and lists at least one child.
   */
  public boolean hasContent() {
    File mainDir = getMainDir();

    if (!mainDir.exists()) {
      return false;
    }

    File[] files = mainDir.listFiles();
    return files != null && files.length > 0;
  }

  /**
   * Registered through addClearable and cleared on resetAll.
   */
  public interface Clearable {
    void clear();
  }

  /**
   * Wraps the I/O failure that stopped the cache directory from being prepared.
   */
  public static class StorageInitException extends IOException {
    public StorageInitException(Throwable cause) {
      super(cause);
    }
  }

  /**
   * Notified after evictions, migration, bulk deletion and resets.
   */
  public interface StateListener {
    void onStateChange();
  }

  /**
   * Immutable pair: whether a directory is on the primary volume, and its absolute path.
   */
  public static class VolumeInfo {
    private final boolean primary;
    private final String path;

    public VolumeInfo(boolean primary, String path) {
      this.primary = primary;
      this.path = path;
    }

    public boolean isPrimary() {
      return primary;
    }

    public String getPath() {
      return path;
    }
  }
}
