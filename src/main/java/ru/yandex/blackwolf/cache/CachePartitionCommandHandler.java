/*
 * Moves the app cache to the directory named by a ChangeCachePartitionCommandRequest and reports
 * each stage through EventSink events. execute pauses downloads, uploads and the FeatureToggle,
 * then checks whether the target may be used. It may then move the cache subtrees there, and
 * afterwards it resets Storage, stamps and saves the new path and queues an offline sync. The
 * finally block resumes background work on every exit, including the early return and an
 * IOException. Moving runs in three passes over a list of CacheSource entries: measure, move,
 * delete. The lastProgressTime field is shared by the throttled delete-progress reports and is
 * reset to zero before the move and delete passes.
 */
package ru.yandex.blackwolf.cache;

import android.os.SystemClock;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.asyncbitmap.FeatureToggle;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.upload.UploadCommandRequest;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.FileUtils;
import ru.yandex.util.FilePath;
import ru.yandex.util.Hash;

public class CachePartitionCommandHandler implements
		Command<ChangeCachePartitionCommandRequest> {
	private final DownloadQueueManager downloadController;
	private final UploadQueue uploadController;
	private final EventSink eventBus;
	private final RequestListener commandService;
	private final Storage storage;
	private final SettingsManager settings;
	private final FileSystem fileSystem;
	private final DiskDatabase contentProvider;
	/**
	 * Time of the last posted throttled progress update, in SystemClock.elapsedRealtime
	 * milliseconds; zero lets the next update post at once.
	 */
	private long lastProgressTime;

	@Inject
	public CachePartitionCommandHandler(RequestListener commandService,
			UploadQueue uploadController,
			DownloadQueueManager downloadController, EventSink eventBus,
			Storage storage, SettingsManager settings, FileSystem fileSystem,
			DiskDatabase contentProvider) {
		this.commandService = commandService;
		this.uploadController = uploadController;
		this.downloadController = downloadController;
		this.eventBus = eventBus;
		this.storage = storage;
		this.settings = settings;
		this.fileSystem = fileSystem;
		this.contentProvider = contentProvider;
	}

	@Override
	public void execute(final ChangeCachePartitionCommandRequest request) {
		final String path = request.getPath();
		if (BuildFlags.DEBUG) {
			AppLog.debug("ChangeCachePartitionCom", "execute(): " + path);
		}
		try {
			pauseBackground();
			File cacheDir = fileSystem.createFile(path);

			// Holds the result of storage.isWritable(); the takeover check below runs only when it
			// is true.
			final boolean cacheIsRead = storage.isWritable();

			final boolean switchingToInternal = request.isToInternal();
			final boolean switchingToExternal = !switchingToInternal;

			// When moving to external storage into an existing directory, the target is refused in
			// two cases: it carries no storage id yet has entries other than .nomedia, or it
			// carries an id that isCorrectCache rejects. Refusal posts Events.Collapsed and
			// returns, and finally still resumes background work.
			if (switchingToExternal && cacheIsRead && cacheDir.exists()) {

				final boolean hasRegion = storage.hasStorageId(path);

				// the target directory holds files that can't be taken over
				if (!hasRegion && !isCacheEmpty(cacheDir)
						|| hasRegion && !storage.isCorrectCache(path)) {
					eventBus.post(new Events.Collapsed());
					return;
				}
			} else if (switchingToInternal && cacheDir.exists()
					&& !storage.isCorrectCache(path)) {
				copyOut(cacheDir);
			}

			// With skipCopy set, nothing is moved and the cache files stay at the old path.
			if (!request.isSkipCopy()) {
				copyCache(new File(storage.getCachePath()), cacheDir);
			}
			// Reached only if every step above succeeded, since an IOException jumps to the catch
			// and posts Events.Expanded without saving the new path.
			storage.resetAll();

			storage.writeStorageId(path);
			settings.setCachePartition(path);
			commandService.onRequest(new OfflineSyncCommandRequest());

			eventBus.post(new Events.Scrolled());
		} catch (IOException ex) {
			AppLog.error("ChangeCachePartitionCom", "execute()", ex);
			eventBus.post(new Events.Expanded());
		} finally {
			continueBackground();
		}
	}

	private static boolean acceptCacheEntry(File dir, String name) {
		return !name.equals(".nomedia");
	}

	/**
	 * Entries named .nomedia are ignored, so a directory holding only that file counts as empty.
	 */
	private boolean isCacheEmpty(File cacheDir) {
		String[] list = cacheDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return acceptCacheEntry(dir, name);
			}
		});
		return list.length == 0;
	}

	/**
	 * Deletes the whole tree and reports FileUtils.deleteTree's byte counts against the size
	 * measured beforehand through the throttled progress report, then posts Events.Completed.
	 */
	private void copyOut(File cacheDir) throws IOException {
		final long totalSize = FileUtils.sizeOf(cacheDir);

		FileUtils.deleteTree(cacheDir, bytes -> reportCopyOutProgress(totalSize, bytes));

		eventBus.post(new Events.Completed());
	}

	/**
	 * Deletes each source tree after the move; size is the total measured in copyCache, and
	 * resetting lastProgressTime lets the first update post immediately.
	 */
	private void dropCaches(List<CacheSource> cacheSources, long size)
			throws IOException {
		lastProgressTime = 0L;
		for (CacheSource source : cacheSources) {
			dropCacheAfterCopy(source.file, size);
		}
	}

	/**
	 * Pauses both queues and disables FeatureToggle before any file is touched; continueBackground
	 * undoes all three.
	 */
	private void pauseBackground() {
		if (BuildFlags.DEBUG) {
			AppLog.debug("ChangeCachePartitionCom", "pauseBackground()");
		}
		downloadController.setPaused(true);
		uploadController.setPaused(true);
		FeatureToggle.getInstance().setEnabled(false);

		eventBus.post(new Events.Retried());
	}

	/**
	 * One source directory to move; files is the reusable set from findReusableFiles for the cache
	 * root entry and null for every other entry.
	 */
	private class CacheSource {
		final File file;
		final Set<File> files;

		CacheSource(File file, Set<File> files) {
			this.file = file;
			this.files = files;
		}

		CacheSource(File file) {
			this(file, null);
		}
	}

	private void copyCache(File mCacheDirectory, File partitionCacheDir)
			throws IOException {
		lastProgressTime = 0L;
		// A one-element array lets the anonymous listener add to a total that copyCache later
		// passes to dropCaches.
		final long[] sizes = { 0 };

		FileUtils.CountingProgressListener listener = new FileUtils.CountingProgressListener() {
			private long totalBytes;
			private long lastProgress;
			private long offset;

			@Override
			public void onCount(long size, long transferedSize) {
				sizes[0] += size;
				totalBytes += transferedSize;
			}

			// When bytes falls below the previous value, that previous value is added to offset so
			// the posted figure keeps rising: after 300 and 800, a report of 100 posts 900 out of
			// totalBytes.
			@Override
			public void postProgress(long bytes) {
				if (bytes < lastProgress) {
					offset += lastProgress;
				}
				lastProgress = bytes;
				eventBus.post(new Events.ProgressUpdated(bytes + offset,
						totalBytes));
			}
		};

		// Computed before the source list is built because it also deletes non-matching files from
		// the target's cache root.
		final Set<File> cacheFiles = findReusableFiles(mCacheDirectory,
				partitionCacheDir);

		List<CacheSource> cacheSources = new ArrayList<>();
		cacheSources.add(new CacheSource(new File(mCacheDirectory,
				Storage.cacheRootName), cacheFiles));
		cacheSources.add(new CacheSource(new File(mCacheDirectory,
				"bitmapCache")));
		cacheSources.add(new CacheSource(new File(mCacheDirectory,
				"/offline")));
		cacheSources.add(new CacheSource(new File(mCacheDirectory,
				"/offline_photounlim")));
		cacheSources.add(new CacheSource(new File(mCacheDirectory,
				"/editor")));
		cacheSources.add(new CacheSource(new File(mCacheDirectory,
				"to_upload")));

		// Order matters: deleteCache only measures each source, filling sizes[0] and totalBytes
		// through onCount, so the move that follows has a total for its progress. Sources are
		// deleted only after every move has returned.
		deleteCache(cacheSources, listener);
		copyCacheTo(cacheSources, partitionCacheDir, listener);
		eventBus.post(new Events.Aborted());
		dropCaches(cacheSources, sizes[0]);
	}

	private void copyCacheTo(List<CacheSource> mCacheSource,
			File partitionCacheDir, FileUtils.CountingProgressListener listener)
			throws IOException {
		for (CacheSource source : mCacheSource) {
			File cacheDir = source.file;
			copyCacheTo(cacheDir, partitionCacheDir, source.files, listener);
		}
	}

	private void copyCacheTo(File cacheDir, File partitionCacheDir,
			Set<File> cacheFiles, FileUtils.CountingProgressListener listener)
			throws IOException {
		if (BuildFlags.DEBUG) {
			AppLog.debug("ChangeCachePartitionCom", "copyCacheTo from " + cacheDir
					+ " to " + partitionCacheDir);
		}

		// Moving a directory onto itself is refused with an IOException, which execute turns into
		// Events.Expanded.
		if (cacheDir.getAbsolutePath().equals(
				partitionCacheDir.getAbsolutePath())) {
			throw new IOException("copyCacheTo() from " + cacheDir + " to "
					+ partitionCacheDir);
		}

		FileUtils.moveDir(cacheDir, partitionCacheDir, cacheDir.getName(),
				cacheFiles, listener);
	}

	private void deleteCache(List<CacheSource> cacheSources,
			FileUtils.CountingProgressListener listener) {
		for (CacheSource source : cacheSources) {
			FileUtils.measure(source.file, listener);
		}
	}

	private void dropCacheAfterCopy(File cacheDir, final long size)
			throws IOException {
		if (BuildFlags.DEBUG) {
			AppLog.debug("ChangeCachePartitionCom", "dropCacheAfterCopy: "
					+ cacheDir);
		}

		FileUtils.deleteTree(cacheDir, bytes -> reportDropProgress(size, bytes));
	}

	/**
	 * Besides unpausing, queues a DownloadCommandRequest and an UploadCommandRequest so each queue
	 * is asked to start again, then re-enables FeatureToggle and posts Events.Disconnected.
	 */
	private void continueBackground() {
		if (BuildFlags.DEBUG) {
			AppLog.debug("ChangeCachePartitionCom", "continueBackground()");
		}

		downloadController.setPaused(false);
		commandService.onRequest(new DownloadCommandRequest());
		uploadController.setPaused(false);
		commandService.onRequest(new UploadCommandRequest());
		FeatureToggle.getInstance().setEnabled(true);

		eventBus.post(new Events.Disconnected());
	}

	private void reportDropProgress(long size, long bytes) {
		reportProgress(bytes, size);
	}

	private void reportCopyOutProgress(long size, long bytes) {
		reportProgress(bytes, size);
	}

	// posts at most one update per 500 ms, but always the final one
	private void reportProgress(long leftBytes, long totalBytes) {
		// With lastProgressTime at 1000, a call at 1300 is skipped and one at 1600 posts; a call
		// where leftBytes equals totalBytes posts regardless of time.
		long progressTime = SystemClock.elapsedRealtime();
		if ((leftBytes == totalBytes)
				|| (progressTime - lastProgressTime > 500L)) {
			eventBus.post(
					new Events.ProgressUpdated(leftBytes,totalBytes));
					
			lastProgressTime = progressTime;
		}
	}

	/**
	 * Returns null when hashing throws, which makes findReusableFiles skip that row.
	 */
	private String calculateMd5(File file) {
		try {
			return Hash.md5(file);
		} catch (IOException e) {
			if (BuildFlags.DEBUG) {
				AppLog.debug("ChangeCachePartitionCom", "calculate MD5", e);
			}
		}
		return null;
	}

	/**
	 * The reusable set starts with every ".partial." file found under the old cache, and the
	 * deletion list with everything under the target's cache root. For each non-directory row in
	 * DiskDatabase, the file at that path under the target is kept if its length equals the row
	 * size and its MD5 equals either the row's local ETag or its ETag. A match on the ETag also
	 * stores the MD5 as the local ETag. Kept files leave the deletion list; the rest are deleted,
	 * or marked deleteOnExit if delete fails.
	 */
	private Set<File> findReusableFiles(File mCacheDirectory,
			File partitionCacheDir) throws IOException {

		List<File> toDelete = FileUtils.listAll(new File(partitionCacheDir,
				Storage.cacheRootName), false);
		List<File> files = FileUtils.findFiles(mCacheDirectory, ".partial.");
		Set<File> reusableFiles = new HashSet<>(files);

		DiskItemCursor cursor = contentProvider.queryNonDirs();
		try {
			while (cursor.moveToNext()) {
				final String path = cursor.getPath();
				File file = new File(partitionCacheDir, path);
				if (file.isFile() && file.exists()) {
					if (cursor.getSize() == file.length()) {
						final String md5 = calculateMd5(file);
						if (md5 == null) {
							continue;
						}
						if (md5.equals(cursor.getETagLocal())) {
							reusableFiles.add(file);
							toDelete.remove(file);
						} else if (md5.equals(cursor.getETag())) {
							contentProvider.setEtagLocal(FilePath.of(path),
									md5);
							reusableFiles.add(file);
							toDelete.remove(file);
						}
					}
				}
			}
		} finally {
			// Closed in finally so the cursor is released even if hashing or the database update
			// throws.
			cursor.close();
		}
		for (File file : toDelete) {
			if (!file.delete()) {
				file.deleteOnExit();
			}
		}
		return reusableFiles;
	}

}
