/*
 * Builds diagnostic reports for the app and writes them as text and zip files in the reports
 * directory that `storage` supplies. There are two entry points. `execute` writes the device
 * report as its own file and zips the per-file technical report plus the ANR and log copies. It
 * turns both into Uris and posts them in one `Events.UrisSelected` event. `buildReport` instead
 * puts everything, including the device report and the caller's own files, into a single zip and
 * returns it. Every file of one run shares an id from `reportId()`, and each helper queries one
 * source and returns text that is concatenated into the reports.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import com.google.common.collect.Lists;
import com.google.common.io.ByteSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import ru.yandex.account.Account3;
import ru.yandex.blackwolf.IntegerQualifier.AntiBlockState;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueDao;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.model.BucketAlbum;
import ru.yandex.blackwolf.permission.PermissionUtils;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.power.PowerStatusReader;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.provider.QueueCursor;
import ru.yandex.blackwolf.remote.CapacityInfo;
import ru.yandex.blackwolf.remote.RemoteFormatter;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.ExternalViewerReportStore;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.AboutUtils;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.DateUtils2;
import ru.yandex.blackwolf.util.DeviceYearClass;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.FileUtils;
import ru.yandex.blackwolf.util.InstallationId;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.blackwolf.util.TimestampInterceptor;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.util.sdk.AndroidM;
import ru.yandex.blackwolf.util.sdk.AndroidP;
import ru.yandex.blackwolf.utils.FileInfoCollector;
import ru.yandex.blackwolf.utils.ReportBuilder;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.util.FilePath;

/**
 * Runs as a `Command` over `ErrorReportCommandRequest`. Every field is final and set once by the
 * constructor, so two runs differ only in their id and in the data the collaborators return at
 * that moment.
 */
public class ErrorReportCommand implements Command<ErrorReportCommandRequest> {

	private final Context context;
	private final Resources resources;
	private final Credentials2 credentials;
	private final CredentialsManager credentialsManager;
	/**
	 * Despite its type, this supplies the UUID and device ID lines of the device report.
	 */
	private final SettingsManager deviceInfo;
	/**
	 * Source of the promo and traffic settings objects and of the sync and bitmap cache flags in
	 * the "Settings" section.
	 */
	private final UserSettings syncSettings;
	private final InstallationId installationId;
	private final UploadQueue uploadQueue;
	private final DiskDatabase diskDatabase;
	private final Storage storage;
	/**
	 * Gives the cache partition's capacity info, which the device report prints with `toString` or
	 * as an empty value when null.
	 */
	private final CachePartitionSource cachePartitionSource;
	private final EventSink eventSink;
	/**
	 * Converts the report files into Uris for the posted event, using the context passed with each
	 * call.
	 */
	private final FileUriProvider previewTaskFactory;
	private final ContentResolver contentResolver;
	private final StorageList storageList;
	private final NetworkState networkState;
	private final TimestampInterceptor timestampInterceptor;
	private final ConnectivityManager connectivityManager;
	private final CrashReporter crashReporter;
	private final Clock clock;
	private final PackageManager packageManager;
	private final ExternalViewerReportStore externalViewerActionReporter;
	private final CleanupPolicy cleanupPolicy;
	private final DeviceYearClass deviceYearClass;
	private final FileSystem fileSystem;
	private final PowerStatusReader powerStatusReader;
	/**
	 * Keyed by the integers 1, 2 and 3, which `diskCacheSummary` labels as the common, tile and
	 * thumb caches.
	 */
	final
	private Map<Integer, DiskLruCacheWrapper2> diskCaches;
	private final AutouploadDecider autouploadDecider;
	/**
	 * Printed only as the "All photos cache max size" line, as a human-readable size.
	 */
	private final int diskCacheMaxSize;
	private final AntiBlockState antiBlockState;
	private final DiskServicesAnalyzer diskServicesAnalyzer;
	private final ExperimentsStorage experimentsStorage;
	private final MomentsStore momentsStore;
	private final GalleryDataProvider galleryDataProvider;
	private final BucketAlbumsProvider bucketAlbumsProvider;
	private final int versionCode;
	private final DownloadQueueDao downloadQueueDao;
	private final FileInfoCollector fileInfoCollector;

	/**
	 * Injected constructor; it only stores each dependency, does no work and does no validation,
	 * so nothing is queried until a report is built.
	 */
	@Inject
	public ErrorReportCommand(
			       final Context context,
			       final Resources resources,
			       final Credentials2 credentials,
			       final CredentialsManager credentialsManager,
			       final SettingsManager deviceInfo,
			       final UserSettings syncSettings,
			       final InstallationId installationId,
			       final UploadQueue uploadQueue,
			       final DiskDatabase diskDatabase,
			       final Storage storage,
			       final CachePartitionSource cachePartitionSource,
			       final EventSink eventSink,
			       final ContentResolver contentResolver,
			       final StorageList storageList,
			       final NetworkState networkState,
			       final TimestampInterceptor timestampInterceptor,
			       final ConnectivityManager connectivityManager,
			       final CrashReporter crashReporter,
			       final Clock clock,
			       final PackageManager packageManager,
			       final ExternalViewerReportStore externalViewerActionReporter,
			       final CleanupPolicy cleanupPolicy,
			       final DeviceYearClass deviceYearClass,
			       final FileSystem fileSystem,
			       final Map<Integer, DiskLruCacheWrapper2> diskCaches,
			       final AntiBlockState antiBlockState,
			       final int diskCacheMaxSize,
			       final AutouploadDecider autouploadDecider,
			       final DiskServicesAnalyzer diskServicesAnalyzer,
			       final FileUriProvider previewTaskFactory,
			       final ExperimentsStorage experimentsStorage,
			       final MomentsStore momentsStore,
			       final GalleryDataProvider galleryDataProvider,
			       final BucketAlbumsProvider bucketAlbumsProvider,
			       final PowerStatusReader powerStatusReader,
			       final int versionCode,
			       final DownloadQueueDao downloadQueueDao,
			       final FileInfoCollector fileInfoCollector) {
		this.context = context;
		this.resources = resources;
		this.credentials = credentials;
		this.credentialsManager = credentialsManager;
		this.deviceInfo = deviceInfo;
		this.syncSettings = syncSettings;
		this.installationId = installationId;
		this.uploadQueue = uploadQueue;
		this.diskDatabase = diskDatabase;
		this.storage = storage;
		this.cachePartitionSource = cachePartitionSource;
		this.eventSink = eventSink;
		this.contentResolver = contentResolver;
		this.storageList = storageList;
		this.networkState = networkState;
		this.timestampInterceptor = timestampInterceptor;
		this.connectivityManager = connectivityManager;
		this.crashReporter = crashReporter;
		this.clock = clock;
		this.packageManager = packageManager;
		this.externalViewerActionReporter = externalViewerActionReporter;
		this.cleanupPolicy = cleanupPolicy;
		this.deviceYearClass = deviceYearClass;
		this.fileSystem = fileSystem;
		this.diskCaches = diskCaches;
		this.antiBlockState = antiBlockState;
		this.diskCacheMaxSize = diskCacheMaxSize;
		this.autouploadDecider = autouploadDecider;
		this.diskServicesAnalyzer = diskServicesAnalyzer;
		this.previewTaskFactory = previewTaskFactory;
		this.experimentsStorage = experimentsStorage;
		this.momentsStore = momentsStore;
		this.galleryDataProvider = galleryDataProvider;
		this.bucketAlbumsProvider = bucketAlbumsProvider;
		this.powerStatusReader = powerStatusReader;
		this.versionCode = versionCode;
		this.downloadQueueDao = downloadQueueDao;
		this.fileInfoCollector = fileInfoCollector;
	}

	/**
	 * Writes the full device report text to "Report <suffix>.txt". It returns null when the file
	 * can't be created, which both callers check before using the result.
	 */
	private File createDeviceReport(final String suffix) {
		final String device_report = deviceReport();
		return writeReportFile(device_report, String.format("Report %s.txt", suffix));
	}

	// Copies the source file only if it mentions the app package
	private File saveReportIfValid(final String reportName, final File srcFile) {
		// Stays null when the source is null, missing, blank, or lacks the package prefix that
		// `isOwnPackage` looks for, so callers can simply skip a null.
		File result = null;
		if ((srcFile != null) && srcFile.exists()) {
			final String report = FileUtils.readText(srcFile);
			if (StringUtils2.isNotBlank(report)) {
				if (isOwnPackage(report)) {
					result = writeReportFile(report, reportName);
				}
			}
		}

		return result;
	}

	/**
	 * Creates the named file in the reports directory and writes the text with the platform
	 * default charset. It returns null on any failure, so a report is either written or absent,
	 * with no exception reaching the caller.
	 */
	private File writeReportFile(final String data, final String reportName) {
		File result = null;
		try {
			final File parent = storage.getReportsDir();
			result = fileSystem.createFile(parent, reportName);
			// `createNewFile` returns false when the name already exists. If two runs produce the
			// same id, the later text file is dropped rather than overwriting the earlier one.
			if (result.createNewFile()) {
				// Closed in the finally block so the file handle is released even when the write
				// throws.
				final OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(result));
				try {
					os.write(data);
				} finally {
					os.close();
				}
			} else {
				result = null;
			}
		} catch (final IOException e) {
			result = null;
			if (DebugFlags.DEBUG) {
				AppLog.verbose("Save report error", e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * Zips only real files, passing an empty list for the in-memory entries that `createZipReport`
	 * also accepts.
	 */
	private File zipReport(final String id, final List<File> input) throws IOException {
		return createZipReport(id, input, Collections.emptyList());
	}

	/**
	 * The archive is named "Technical report <id>.zip", so it sits next to the text report of the
	 * same run that differs only in extension. The result is whatever `FileUtils.zipFiles` returns
	 * for that target.
	 */
	private File createZipReport(final String id, final List<File> input, final List<Pair<String, ByteSource>> virtualInput) throws IOException {
		final File parent = storage.getReportsDir();
		final File index = fileSystem.createFile(parent, String.format("Technical report %s.zip", id));
		return FileUtils.zipFiles(index, input, virtualInput);
	}

	/**
	 * Formats the clock's current time for use in file names. This uses the injected clock, unlike
	 * the report's "Date" field, which reads system time directly.
	 */
	private String reportId() {
		return DateUtils2.formatFileTime(clock.currentTimeMillis());
	}

	/**
	 * Starts from "\nCount: 0" so that an empty cursor still yields a count line. When rows exist,
	 * it reports the cursor's row count and details of the first row; for example, 4 rows give
	 * "\nCount: 4\nFirst in queue: " followed by the formatted entry.
	 */
	private String queueSummary(final int path) {
		String result = "\nCount: 0";
		// Try-with-resources closes the cursor even if reading a row throws.
		try (QueueCursor c = uploadQueue.queryAutoUploadedByState(path)) {
			if (c.moveToFirst()) {
				final UploadItem item = c.toUploadItem();
				final int count = c.getCount();
				final String retryInfo = (item != null) ? formatUploadEntry(Preconditions2.checkNotNull(item)) : null;
				result = "\nCount: " + count + ((count == 0) ? "" : ("\nFirst in queue: " + retryInfo));
			}
		}
		return result;
	}

	/**
	 * Indented block describing one upload item, including both hashes and the recorded error
	 * reason. Times go through `DateUtils2.formatDateTime`.
	 */
	private String formatUploadEntry(final UploadItem uploadItem) {
		return new ReportBuilder()
				       .indent()
				       .appendField("Source", uploadItem.getSrcName())
				       .appendField("DestDir", uploadItem.getDestDir())
				       .appendField("DestName", uploadItem.getDestName())
				       .appendField("MD5", uploadItem.getMd5())
				       .appendField("SHA256", uploadItem.getSha256())
				       .appendField("Time", DateUtils2.formatDateTime(uploadItem.getDate()))
				       .appendField("Etime", DateUtils2.formatDateTime(uploadItem.getEtime()))
				       .appendField("Size", uploadItem.getSize())
				       .appendField("ErrorReason", uploadItem.getErrorReason())
				       .build();
	}

	/**
	 * Builds the per-file technical text and gathers the files that go into the zip. For each
	 * local path, it writes the path description, matching upload queue rows, and disk database
	 * rows with the same file name. Then come server-side listings for each destination path and
	 * the app-wide sections. The extra ANR, log and database files are added only when present or
	 * requested.
	 */
	private List<File> collectReportFiles(
			final String id,
			final List<String> srcNames,
			final List<String> destPaths,
			final boolean includeDatabase) {
		// All sections are joined with the same separator line, so a reader can split the report
		// by "============================".
		final StringBuilder reportBuilder = new StringBuilder();
		for (final String srcName : srcNames) {
			// `describePath` returns a pair. The first element is the printed description, and the
			// second is passed on as the etag that decides whether the cached copy is described.
			final Pair<String, String> picturePath = fileInfoCollector.describePath(srcName);
			reportBuilder.append("\n\n============================\n");
			reportBuilder.append(picturePath.first);
			reportBuilder.append("\n\n============================\n");
			reportBuilder.append(uploadQueueInfo(srcName));
			reportBuilder.append("\n\n============================\n");
			reportBuilder.append(diskFileInfo(srcName, picturePath.second));
		}
		for (final String destPath : destPaths) {
			reportBuilder.append("\n\n============================\n");
			reportBuilder.append(storedFileInfo(destPath));
		}
		// These four app-wide sections follow the per-file ones, even when both path lists are
		// empty.
		reportBuilder.append("\n\n============================\n");
		reportBuilder.append(unexpectedErrors());
		reportBuilder.append("\n\n============================\n");
		reportBuilder.append(externalViewerStatus());
		reportBuilder.append("\n\n============================\n");
		reportBuilder.append(installedApps());
		reportBuilder.append("\n\n============================\n");
		reportBuilder.append(diskCacheSummary());

		// The capacity of 3 is only a sizing hint; the list can hold four files when the database
		// is included.
		final List<File> files = new ArrayList<>(3);
		// A null here, for example from a name clash, just leaves the technical text out of the
		// zip.
		final File report = writeReportFile(reportBuilder.toString(), String.format("Technical report %s.txt", id));
		if (report != null) {
			files.add(report);
		}
		final File anrReport = anrReportFile(String.format("ANR Report %s.txt", id));
		if (anrReport != null) {
			files.add(anrReport);
		}
		// The log is copied only when `saveReportIfValid` accepts it; the extra `exists` check
		// guards the returned copy.
		final File log = AppLog.getLogFile(context);
		final File logReport = saveReportIfValid(String.format("Log report %s.txt", id), log);
		if (logReport != null) {
			if (logReport.exists()) {
				files.add(logReport);
			}
		}
		// The database file is added by path from `getDatabasePath("disk")` without checking that
		// it exists.
		if (includeDatabase) {
			final File database = context.getDatabasePath("disk");
			files.add(database);
		}
		return files;
	}

	/**
	 * Converts the request's two collections to lists and forwards them with the same run id. This
	 * keeps `execute` on the same path as `buildReport`.
	 */
	private List<File> collectRequestFiles(final ErrorReportCommandRequest request, final String id) {
		return collectReportFiles(
				id,
				CollectionsKt.toList(request.getFilePaths()),
				CollectionsKt.toList(request.getServerPaths()),
				request.getIncludeDatabase()
		);
	}

	/**
	 * Writes "none" for a null network info, so missing networks still show as a labelled line.
	 */
	private void appendNetworkInfo(final ReportBuilder builder, final String name, final NetworkInfo networkInfo) {
		builder.appendField(name, (networkInfo == null) ? "none" : networkInfo);
	}

	/**
	 * Appends one disk database row's metadata. When the given etag matches the row's local etag,
	 * it also describes the file in the local cache, which is the only step here that reads the
	 * filesystem.
	 */
	private void appendFileInfo(final ReportBuilder reportBuilder, final DiskItemCursor c, final String actualEtag) {
		final String etagLocal = c.getETagLocal();
		final String localPath = c.getPath();
		reportBuilder
				.appendField("Size", c.getSize())
				.appendField("Etag", c.getETag())
				.appendField("EtagLocal", etagLocal)
				.appendField("Mpfs", c.getMpfsFileId())
				.appendField("MediaType", c.getMediaType())
				.appendField("MimeType", c.getMimeType())
				.appendField("LastModified", DateUtils2.formatDateTime(c.getLastModified()))
				.appendField("Etime", DateUtils2.formatDateTime(c.getEtime()))
				.appendField("LastAccess", DateUtils2.formatDateTime(c.getLastAccess()))
				.appendField("YearMonth", c.getYearMonth())
				.appendField("PublicUrl", c.getPublicUrl())
				.appendField("Offline", c.getOfflineMark())
				.appendField("Shared", c.isShared())
				.appendField("Readonly", c.isReadonly());
		// A null etag never matches, which is how `storedFileInfo` always skips the local file
		// description.
		if ((actualEtag != null) && actualEtag.equals(etagLocal)) {
			// The cache path and the row's path are joined by plain string concatenation with no
			// separator inserted.
			final String absPath = storage.getCachePath() + localPath;
			final File file = fileSystem.createFile(absPath);
			reportBuilder.appendValue("\nFile in storage");
			reportBuilder.append(fileInfoCollector.describeFile(file).first);
		}
	}

	/**
	 * Copies the system ANR traces file only when it mentions the app package. An unreadable or
	 * foreign trace file yields null and is left out.
	 */
	private File anrReportFile(final String reportName) {
		final File source = fileSystem.createFile("/data/anr/traces.txt");
		return saveReportIfValid(reportName, source);
	}

	/**
	 * An empty flag list gives a fixed "no applied experiments" line; otherwise the flags are
	 * joined one per line.
	 */
	private String experimentsSummary() {
		final List<String> flags = experimentsStorage.getCurrentFlags();
		return flags.isEmpty() ? "no applied experiments" : StringUtils2.join(flags, "\n");
	}

	/**
	 * Lists every disk database row whose name matches the local file's name, with a count and a
	 * numbered block per row, or "not found".
	 */
	private String diskFileInfo(final String filePath, final String etag) {
		// Only the last name component of the local path is used, so rows from any folder with the
		// same file name are listed.
		final String serverPath = FilePath.of(filePath).getName();
		final ReportBuilder reportBuilder = new ReportBuilder();
		try (DiskItemCursor cursor = diskDatabase.queryFiles(serverPath)) {
			if (cursor.moveToFirst()) {
				reportBuilder.appendField("Count", cursor.getCount());
				do {
					// Cursor positions are zero-based; adding 1 numbers the rows from 1, so the
					// first row prints as "1: Path".
					final int posForLog = cursor.getPosition() + 1;
					reportBuilder.appendField("\n" + posForLog + ": Path", cursor.getPath());
					appendFileInfo(reportBuilder, cursor, etag);
				} while (cursor.moveToNext());
			} else {
				reportBuilder.append("not found");
			}
		}
		return "File with this name in disk: " + reportBuilder.build();
	}

	/**
	 * Prints the configured maximum plus the current size of the three caches at keys 1, 2 and 3,
	 * each made human readable with the app's resources.
	 */
	private String diskCacheSummary() {
		return "Disk caches:" +
				"\nAll photos cache max size: " + UiTools.getHumanSize(resources, diskCacheMaxSize) +
				"\nCommon cache: size = " + UiTools.getHumanSize(resources, diskCaches.get(1).size()) +
				"\nTile cache: size = " + UiTools.getHumanSize(resources, diskCaches.get(2).size()) +
				"\nThumb cache: size = " + UiTools.getHumanSize(resources, diskCaches.get(3).size());
	}

	/**
	 * A plain substring test on the whole text; any occurrence of the package prefix counts as a
	 * match.
	 */
	private boolean isOwnPackage(final String reportData) {
		return reportData.contains("ru.yandex.blackwolf");
	}

	/**
	 * One line per album, using each album's `toString`. The albums are fetched synchronously on
	 * the calling thread.
	 */
	private String albumsSummary() {
		final ReportBuilder reportBuilder = new ReportBuilder();
		final List<BucketAlbum> albums = bucketAlbumsProvider.getAlbumsSync();
		for (final BucketAlbum album : albums) {
			reportBuilder.appendValue(album);
		}
		return reportBuilder.build();
	}

	/**
	 * Lists every upload queue row whose source name equals the given path, numbered from 1 like
	 * `diskFileInfo`, or "not found" when none match.
	 */
	private String uploadQueueInfo(final String filePath) {
		final ReportBuilder reportBuilder = new ReportBuilder();
		try (QueueCursor cursor = uploadQueue.queryBySrcName(filePath)) {
			if (cursor.moveToFirst()) {
				reportBuilder.appendField("Count", cursor.getCount());
				do {
					final int posForLog = cursor.getPosition() + 1;
					reportBuilder
							.appendField("\n" + posForLog + ": DestName", cursor.getDestName())
							.appendField("DestDir", cursor.getDestDir())
							.appendField("Date", DateUtils2.formatDateTime(cursor.getDate()))
							.appendField("Size", cursor.getSize())
							.appendField("Md5", cursor.getMd5())
							.appendField("Sha256", cursor.getSha256())
							.appendField("MimeType", cursor.getMimeType())
							.appendField("LastModified", DateUtils2.formatDateTime(cursor.getLocalLastModified()))
							.appendField("FromAutoupload", cursor.getInt(cursor.getColumnIndex("from_autoupload")) == 1)
							.appendField("TransferProgress", cursor.getUploadedSize())
							.appendField("TransferState", cursor.getState())
							.appendField("Etime", DateUtils2.formatDateTime(cursor.getEtime()))
							.appendField("UploadedTime", DateUtils2.formatDateTime(cursor.getUploadedTime()));
				} while (cursor.moveToNext());
			} else {
				reportBuilder.append("not found");
			}
		}
		return "This file in upload queue: " + reportBuilder.build();
	}

	/**
	 * Appends whatever report string the external viewer store currently holds.
	 */
	private String externalViewerStatus() {
		return "\nExternalViewerActionReporter status : " + externalViewerActionReporter.getReport();
	}

	/**
	 * Lists the disk database rows found under the given server path as their parent, or "not
	 * found". It passes a null etag, so no local cache file is ever described here.
	 */
	private String storedFileInfo(final String srcPath) {
		final ReportBuilder reportBuilder = new ReportBuilder();
		try (final DiskItemCursor c = diskDatabase.queryByParentName(FilePath.of(srcPath))) {
			if (c.moveToFirst()) {
				do {
					reportBuilder.appendField("\nPath", c.getPath());
					// Reuses the same field layout as `diskFileInfo`, but without row numbers or a
					// count.
					appendFileInfo(reportBuilder, c, null);
				} while (c.moveToNext());
			} else {
				reportBuilder.append("not found");
			}
		}
		return reportBuilder.build();
	}

	/**
	 * One line per installed application: the package name, then ":versionName", then ":disabled"
	 * when the app is not enabled.
	 */
	private String installedApps() {
		final StringBuilder builder = new StringBuilder("Installed Applications:\n");
		for (final ApplicationInfo app : packageManager.getInstalledApplications(0x00000080)) {
			builder.append(app.packageName);
			try {
				// If this lookup throws `NameNotFoundException`, the line keeps only the package
				// name and the loop moves on.
				final PackageInfo info = packageManager.getPackageInfo(app.packageName, 0);
				builder.append(':').append(info.versionName);
				if (!info.applicationInfo.enabled) {
					builder.append(':').append("disabled");
				}
			} catch (final PackageManager.NameNotFoundException ignored) {
			}
			builder.append('\n');
		}
		return builder.toString();
	}

	/**
	 * Writes each crash reporter entry as "key - value" on its own line after the heading. With no
	 * entries, only the heading is written.
	 */
	private String unexpectedErrors() {
		final StringBuilder builder = new StringBuilder();
		builder.append("\nLast unexpected errors: ");
		for (final Map.Entry<String, String> entry : crashReporter.getReports().entrySet()) {
			builder.append("\n").append(entry.getKey()).append(" - ").append(entry.getValue());
		}
		return builder.toString();
	}

	/**
	 * Collects device, OS, account, settings, network, storage, autoupload, download and upload
	 * queue, Photoslice and experiment state into one sectioned text.
	 */
	private String deviceReport() {
		final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		final AutoUploadSettings photoSettings = syncSettings.getPromoSettings();
		final FolderSettings sharedSettings = syncSettings.getTrafficSettings();
		final CapacityInfo capacityInfo = cachePartitionSource.getCachePartition();
		// The active account info is cast to `Account3` to read the passport uid, account type and
		// affinity.
		final Account3 uid = (Account3) Preconditions2.checkNotNull(credentialsManager.getActiveAccountInfo());
		// Read once here for the "CM Connected" field. `networkSummary` queries the same
		// information again on its own.
		final NetworkInfo defaultNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Sections appear in the order of these `appendSection` calls; the report text is built
		// incrementally as they run.
		final ReportBuilder report = new ReportBuilder()
				                             .appendField("Date", RemoteFormatter.formatIsoDate(System.currentTimeMillis()))
				                             .appendField("UUID", deviceInfo.getUuid())
				                             .appendField("Device ID", deviceInfo.getDeviceId())
				                             .appendField("Installation ID", installationId.getInstallationId())
				                             .appendSection("Device info")
				                             .appendField("Brand", Build.BRAND)
				                             .appendField("Device", Build.DEVICE)
				                             .appendField("DISPLAY", Build.DISPLAY)
				                             .appendField("FINGERPRINT", Build.FINGERPRINT)
				                             .appendField("HARDWARE", Build.HARDWARE)
				                             .appendField("ID", Build.ID)
				                             .appendField("MANUFACTURER", Build.MANUFACTURER)
				                             .appendField("MODEL", Build.MODEL)
				                             .appendField("PRODUCT", Build.PRODUCT)
				                             .appendField("TAGS", Build.TAGS)
				                             .appendField("TYPE", Build.TYPE)
				                             .appendField("USER", Build.USER)
				                             .appendField("Tablet", UiTools.isTablet(resources))
				                             .appendField("DeviceYear", deviceYearClass.getDeviceYearClass())
				                             .appendField("DisplayMetrics", displayMetrics)
				                             .appendSection("OS")
				                             .appendField("CODENAME", Build.VERSION.CODENAME)
				                             .appendField("INCREMENTAL", Build.VERSION.INCREMENTAL)
				                             .appendField("RELEASE", Build.VERSION.RELEASE)
				                             .appendField("SDK_INT", Build.VERSION.SDK_INT)
				                             .appendSection("Disk")
				                             .appendField("App package", context.getApplicationInfo().packageName)
				                             .appendField("Version", AboutUtils.getVersionString(resources))
				                             .appendField("Version code", versionCode)
				                             .appendField("Build", AboutUtils.getBuildString(resources))
				                             .appendField("Login", credentials.getAccountName())
				                             .appendField("UID", Preconditions2.checkNotNull(uid.getPassportUid()).getValue())
				                             .appendField("AccountType", uid.getAndroidAccount().type)
				                             .appendField("Affinity", uid.getAffinity())
				                             .appendValue((capacityInfo == null) ? "" : capacityInfo.toString())
				                             .appendSection("System settings")
				                             .appendField("DNKA", isDnkaEnabled())
				                             .appendField("Storage Permission", PermissionUtils.hasStoragePermission(context))
				                             .appendSection("Power management")
				                             .appendValue(powerState())
				                             .appendSection("Settings")
				                             .appendField("BitmapCacheSize", syncSettings.getBitmapCacheSize())
				                             .appendField("OfflineSyncEnabled", syncSettings.isOfflineSync())
				                             .appendField("OfflineSyncWifiOnly", syncSettings.isOfflineSyncNetworkMode())
				                             .appendField("PhotosliceSyncEnabled", syncSettings.isPhotosliceSync())
				                             .appendField("PhotosliceSyncWifiOnly", syncSettings.isPhotosliceSyncNetworkMode())
				                             .appendField("AutouploadWhen", photoSettings.getPhotoUpload())
				                             .appendField("SetManually", photoSettings.isPhotoSettingsSetManually())
				                             .appendField("SettingsReceived", photoSettings.isPhotoSettingsReceived())
				                             .appendField("SettingsSent", photoSettings.isPhotoModeSentOnServer())
				                             .appendField("Downloads", sharedSettings.getDownloadsFolderPath())
				                             .appendField("Photostream", sharedSettings.getPhotostreamFolderPath())
				                             .appendField("AntiblockState", antiBlockState.get())
				                             .appendSection("Network")
				                             .appendField("Connected", networkState.isConnected())
				                             .appendField("Wifi", networkState.isWifiConnected())
				                             .appendField("Network Availability Interceptor",
						                             ((clock.currentTimeMillis() - timestampInterceptor.getLastTimestamp()) / DateUtils.SECOND_IN_MILLIS) + "s")
				                             .appendField("CM Connected",
						                             (defaultNetworkInfo != null) ? defaultNetworkInfo.isConnected() : "no default network is currently active")
				                             .append(networkSummary())
				                             .appendSection("Ext SD cards")
				                             .append(sdCardsSummary())
				                             .appendSection("Albums on device")
				                             .append(albumsSummary())
				                             .appendSection("Autoupload Decider")
				                             .appendField("should autoupload", autouploadDecider.isAutouploadEnabled())
				                             .appendField("master", diskServicesAnalyzer.getCurrentService())
				                             .appendField("services", diskServicesAnalyzer.getServices())
				                             .appendSection("Download queue items count: ").append(downloadQueueDao.count());
		// Only the next queued download is described; the total number of queued items is printed
		// just above. When nothing is queued, the section is omitted.
		final DownloadQueueItem downloadQueueItem = downloadQueueDao.nextQueued();
		if (downloadQueueItem != null) {
			report
					.appendSection("Download queue first item")
					.appendField("ID", downloadQueueItem.getItemId())
					.appendField("Task ID", downloadQueueItem.getProgress())
					.appendField("State", downloadQueueItem.getState())
					.appendField("Type", downloadQueueItem.getType())
					.appendField("Size", downloadQueueItem.getTotal())
					.appendField("Public key", downloadQueueItem.getLabel())
					.appendField("Server path", downloadQueueItem.getSource())
					.appendField("Destination directory", downloadQueueItem.getDestination())
					.appendField("Unfinished download path", downloadQueueItem.getTemp());
		}
		// Three upload queue summaries use state values 1, 2 and 3 under the headings shown. After
		// them come autouploaded sizes, Photoslice counts and the experiment flags.
		report
				.appendSection("Upload queue")
				.append(queueSummary(1))
				.appendSection("Paused")
				.append(queueSummary(2))
				.appendSection("Autouploaded")
				.append(queueSummary(3))
				.appendSection("Autouploaded files size")
				.append(uploadSizes())
				.appendSection("Photoslice")
				.append(photosliceSummary())
				.appendSection("Experiments")
				.append("\n")
				.append(experimentsSummary());
		return report.build();
	}

	/**
	 * Interactive and power-save lines are always present. Idle and battery-optimization lines are
	 * added only on Android M and later, and the standby bucket only on Android P and later.
	 */
	private String powerState() {
		final StringBuilder result = new StringBuilder();
		result.append("Is interactive: ");
		result.append(powerStatusReader.isInteractive());
		result.append('\n');
		result.append("Is power save mode: ");
		result.append(powerStatusReader.isPowerSaveMode());
		if (AndroidM.isSupported()) {
			result.append('\n');
			result.append("Is idle: ");
			result.append(powerStatusReader.isDeviceIdleMode());
			result.append('\n');
			result.append("In white list: ");
			result.append(powerStatusReader.isIgnoringBatteryOptimizations());
		}
		if(AndroidP.isSupported()) {
			result.append('\n');
			result.append("App standby bucket: ");
			result.append(powerStatusReader.getAppStandbyBucket());
		}
		return result.toString();
	}

	/**
	 * Counts from the moments store and gallery, plus the Photoslice tag and ready table suffix,
	 * each on its own line.
	 */
	private String photosliceSummary() {
		return "\nPhotoslice moment items count: " + momentsStore.countMomentItems() +
				"\nPhotoslice moments count: " + momentsStore.countMoments() +
				"\nPhotoslice tag: " + momentsStore.getPhotosliceTag() +
				"\nTable suffix: " + momentsStore.getSyncSuffixes().getReadyTableSuffix() +
				"\nGallery size: " + galleryDataProvider.countMediaItems();
	}

	/**
	 * Two totals of autouploaded file sizes that differ only in the time threshold the cleanup
	 * policy provides. The first uses the never time, and the second uses the old-file threshold.
	 */
	private String uploadSizes() {
		return "\nAll files: " + UiTools.getHumanSize(resources, uploadQueue.queryAutouploadedFilesSize(cleanupPolicy.getNeverTime())) +
				"\nOld files: " + UiTools.getHumanSize(resources, uploadQueue.queryAutouploadedFilesSize(cleanupPolicy.getOldFileThreshold())) +
				"\n";
	}

	/**
	 * One line per storage `StorageList` reports, using each entry's own description.
	 */
	private String sdCardsSummary() {
		final List<StorageList.StorageInfo> storages = storageList.getAllStorages();
		final ReportBuilder reportBuilder = new ReportBuilder();
		for (final StorageList.StorageInfo entry : storages) {
			reportBuilder.appendValue(entry.describe());
		}
		return reportBuilder.build();
	}

	/**
	 * Records connectivity through several platform APIs so they can be compared. It covers the
	 * legacy active network info, the M+ active network, the Lollipop+ per-network info with
	 * capabilities and defaults, and the legacy all-networks array.
	 */
	private String networkSummary() {
		final ReportBuilder reportBuilder = new ReportBuilder();
		appendNetworkInfo(reportBuilder, "ActiveNetwork", connectivityManager.getActiveNetworkInfo());
		// `getActiveNetwork` exists only from API 23; a null network is printed as "none".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final Network activeNetwork = connectivityManager.getActiveNetwork();
			appendNetworkInfo(reportBuilder, "ActiveNetwork_M", (activeNetwork == null) ? null : connectivityManager.getNetworkInfo(activeNetwork));
		}
		// Per-network capabilities and the process default network are available only from API 21.
		// A null network array prints "NONE".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final Network networks[] = connectivityManager.getAllNetworks();
			reportBuilder.append("\nNetworks: ");
			if (networks != null) {
				for (final Network network : networks) {
					appendNetworkInfo(reportBuilder, "Info", connectivityManager.getNetworkInfo(network));
					if (network != null) {
						reportBuilder.appendField("Capabilities", connectivityManager.getNetworkCapabilities(network));
					}
				}
			} else {
				reportBuilder.append("NONE");
			}
			reportBuilder.appendField("ProcessDefaultNetwork", ConnectivityManager.getProcessDefaultNetwork());
			reportBuilder.appendField("DefaultNetworkActive", connectivityManager.isDefaultNetworkActive());
		}
		// The legacy list prints each entry with an empty label.
		reportBuilder.append("\nNetworks (old): ");
		final NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
		for (final NetworkInfo networkInfo : networks) {
			appendNetworkInfo(reportBuilder, "", networkInfo);
		}
		reportBuilder.appendField("NetworkPreference", connectivityManager.getNetworkPreference());
		return reportBuilder.build();
	}

	// "Don't keep activities" developer option
	private boolean isDnkaEnabled() {
		// API 17 moved this setting to `Settings.Global`, so the key is chosen by SDK level before
		// reading.
		final String DNKA_SETTING = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				                            ? Settings.Global.ALWAYS_FINISH_ACTIVITIES
				                            : Settings.System.ALWAYS_FINISH_ACTIVITIES;
		@SuppressWarnings("deprecation") final int forceDestroyActivities =
				Settings.System.getInt(contentResolver, DNKA_SETTING, 0);
		// The setting is read with a default of 0, so an unset value reports as disabled; only the
		// value 1 counts as enabled.
		return forceDestroyActivities == 1;
	}

	/**
	 * Builds one zip with the technical report, ANR and log copies, the optional database, the
	 * device report, and every path in `pathList` that exists on disk. It returns that zip, and
	 * IOExceptions from zipping propagate to the caller.
	 */
	public File buildReport(final List<String> pathList, final List<String> uriList, final boolean includeDatabase) throws IOException {
		final String ts = reportId();
		// Calls `collectReportFiles` before the device report, so the returned list is appended to
		// rather than replaced.
		final List<File> includeFiles = collectReportFiles(
				ts,
				pathList,
				uriList,
				includeDatabase
		);

		final File deviceReport = createDeviceReport(ts);
		if (deviceReport != null) {
			includeFiles.add(deviceReport);
		}

		// `Lists.transform` is a lazy view, so each File is created while iterating. Paths that
		// don't exist are silently skipped.
		for (final File userFile : Lists.transform(pathList, File::new)) {
			if (userFile.exists()) {
				includeFiles.add(userFile);
			}
		}

		return zipReport(ts, includeFiles);
	}

	/**
	 * Command entry point: produces up to two Uris and always posts them, even when both steps
	 * failed and the list is empty.
	 */
	@Override
	public void execute(final ErrorReportCommandRequest request) {
		// Capacity 2 matches the device report and zip Uris this method can add.
		final List<Uri> fileUris = new ArrayList<>(2);
		final String ts = reportId();
		// The device report is shared as its own file and is not put in the zip, unlike in
		// `buildReport`.
		final File deviceReport = createDeviceReport(ts);
		if (deviceReport != null) {
			fileUris.add(previewTaskFactory.getFileUri(context, deviceReport));
		}
		// A zipping failure drops only the zip Uri; the device report Uri, if any, is still
		// posted.
		try {
			final File errorReport = zipReport(
					ts,
					collectRequestFiles(request, ts)
			);
			fileUris.add(previewTaskFactory.getFileUri(context, errorReport));
		} catch (final IOException e) {
			if (DebugFlags.DEBUG) {
				AppLog.error("ErrorReportCommand", e.getMessage(), e);
			}
		}
		// Posting is the only output of this method; subscribers to `UrisSelected` receive the
		// Uris in the order device report, then zip.
		eventSink.post(new Events.UrisSelected(fileUris));
	}
}
