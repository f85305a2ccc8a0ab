/*
 * Turns a request listing local paths and a destination directory into upload queue rows, then
 * starts uploading. execute may first check the destination for name clashes and, when it finds
 * one, posts UploadFailed, drops the paths from the import store and stops. Otherwise it builds a
 * source-to-destination name mapping when names are not kept, walks each selected path (folders
 * through collectFilesToQueue) and builds one ContentValues row per entry with
 * createAddToQueueValues. The rows are inserted in one batch after notifyHandlersStart. After the
 * insert, events are posted, the uploader is notified and started, and a photoslice merge request
 * is sent.
 */
package ru.yandex.blackwolf.upload;

import android.content.ContentValues;
import android.os.SystemClock;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandRequest;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.FileUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.blackwolf.util.UniqueNameGenerator;
import ru.yandex.blackwolf.util.YearMonthUtils;
import ru.yandex.util.FilePath;

public class QueueUploadsCommandHandler implements Command<QueueUploadsCommandRequest> {
    private final DiskUploader controller;
    private final EventSink eventBus;
    private final UploadQueue queueStorage;
    private final ImportStorage importRepository;
    private final DiskDatabase queueRepository;
    /**
     * Despite its type, this field supplies each file's ETIME when no explicit time is given.
     */
    private final FileSizeProvider exifTimeSource;
    private final TechEventsAgent statsLogger;
    private final RequestListener commandBus;

    @Inject
    public QueueUploadsCommandHandler(DiskUploader controller,
                                       EventSink eventBus,
                                       UploadQueue queueStorage,
                                       ImportStorage importRepository,
                                       DiskDatabase queueRepository,
                                       FileSizeProvider exifTimeSource,
                                       TechEventsAgent statsLogger,
                                       RequestListener commandBus) {
        this.controller = controller;
        this.eventBus = eventBus;
        this.queueStorage = queueStorage;
        this.importRepository = importRepository;
        this.queueRepository = queueRepository;
        this.exifTimeSource = exifTimeSource;
        this.statsLogger = statsLogger;
        this.commandBus = commandBus;
    }

    /**
     * Builds one queue row. For a file, src_name is the full path; for a directory, it is the
     * title. dest_name is srcTitle as given on import; otherwise it comes from buildDestName, so
     * files get the stripped name and directories keep the title. Only files get ETIME and
     * YEAR_MONTH. A nonzero explicitETime wins; 0 makes exifTimeSource read the time from the
     * file. Every row starts in state 1. SIZE is File.length(), which is 0 for a path that does
     * not exist.
     */
    private ContentValues createAddToQueueValues(String srcPath, String srcTitle, String dst, boolean isDir,
                                                 boolean fromAutoupload, long explicitETime,
                                                 boolean isImport) {

        final String srcTitleLc = srcTitle.toLowerCase();
        final File srcFile = new File(srcPath);

        if (DebugFlags.DEBUG) AppLog.debug("QueueUploadsCommand",
                "createAddToQueueValues " + srcPath + "  " + srcFile.length());

        ContentValues cv = new ContentValues();
        cv.put("src_name", !isDir ? srcPath : srcTitle);
        cv.put("src_name_tolower", srcTitleLc);
        cv.put("dest_name", !isImport ? buildDestName(isDir, srcPath, srcTitle) : srcTitle);
        cv.put("dest_dir", dst);
        cv.put("date", System.currentTimeMillis());
        if (!isDir) {
            long etime = explicitETime != 0 ? explicitETime : exifTimeSource.getExifTime(srcFile);
            cv.put("ETIME", etime);
            cv.put("YEAR_MONTH", YearMonthUtils.getYearMonthKey(etime));
        }
        cv.put("state", 1);
        cv.put("is_dir", isDir ? 1 : 0);
        cv.put("from_autoupload", fromAutoupload ? 1 : 0);
        cv.put("SIZE", srcFile.length());

        return cv;
    }

    /**
     * Builds a destination name from a path: the file's own name for a directory, or whatever
     * stripIdPrefix yields for a file, falling back to the name.
     */
    private String toDestName(String path) {
        File file = new File(path);
        String defaultName = file.getName();
        return buildDestName(file.isDirectory(), file.getAbsolutePath(), defaultName);
    }

    private String findMappedName(List<Pair<String /* src name */, String /* dst name */>> mapping, String selected) {
        return findMappedNameWithDefault(mapping, selected, null);
    }

    /**
     * Scans the pairs in order, and the first source name equal to selected returns its
     * destination name. With no match, the result is defaultName, or selected when defaultName is
     * null. Example: pairs [("a.jpg","a (1).jpg")], selected "b.jpg", default null gives "b.jpg".
     */
    private String findMappedNameWithDefault(List<Pair<String /* src name */, String /* dst name */>> mapping,
                                             String selected, String defaultName) {
        for (Pair<String, String> entry: mapping) {
            if (StringUtils2.isEqual(entry.first /* src name */, selected)) {
                return entry.second /* dst name */;
            }
        }
        return Preconditions2.checkNotNull(StringUtils2.defaultIfNull(defaultName, selected));
    }

    /**
     * Directories skip prefix stripping. A null result from stripIdPrefix falls back to
     * defaultName.
     */
    private String buildDestName(boolean isDir, String srcPath, String defaultName) {
        return Preconditions2.checkNotNull(StringUtils2.defaultIfNull(
                isDir ? null : importRepository.stripIdPrefix(srcPath),
                defaultName));
    }

    /**
     * Adds a row for each entry returned by FileUtils.listAll for the selected folder, keeping the
     * folder's own name in the destination path. The offset is the length of the selected folder's
     * parent path, so substring(offset) keeps the part from the folder's name on. Example:
     * selected /sdcard/Pics has parent /sdcard (length 7). A file /sdcard/Pics/a/b.jpg has parent
     * /sdcard/Pics/a, which gives "/Pics/a" and a destination of destPath + "/Pics/a".
     */
    private void collectFilesToQueue(File selected, List<ContentValues> cv, String destPath, boolean useOriginalName,
                                     List<Pair<String /* src name */, String /* dst name */>> filesNames) {

        List<File> fileList = FileUtils.listAll(selected, true);
        int offset = selected.getParentFile().getAbsolutePath().length();

        for (File file : fileList) {
            String filePath = file.getAbsolutePath();

            // Unreadable entries are reported as a FileSizeExceeded event with id -1L and skipped,
            // so no row is queued for them.
            if (!file.canRead()) {
                AppLog.warning("QueueUploadsCommand", "Can't read file or folder " + filePath);
                FileUploadItem uploadItem = new FileUploadItem(-1L, filePath, destPath);
                eventBus.post(new Events.FileSizeExceeded().setUpload(uploadItem));
                continue;
            }

            String fileParentPath = Preconditions2.checkNotNull(new FilePath(filePath).getParentPath());
            String dstSubdir;
            // An empty parent path means no subdirectory, so the entry goes straight under
            // destPath.
            if (fileParentPath.length() == 0) {
                dstSubdir = "";
            } else {
                dstSubdir = fileParentPath.substring(offset);
                // fileParentPath is derived from filePath, and filePath starts with parentDir string,
                // so use of `substring` is safe
                if (!file.isDirectory() && !useOriginalName) {
                    String defaultName = toDestName(dstSubdir);
                    //noinspection StringConcatenationMissingWhitespace
                    dstSubdir = "/" + findMappedNameWithDefault(filesNames, defaultName, dstSubdir);
                }
            }
            String fileDstParentPath = new FilePath(destPath, dstSubdir).getPath();
            String fileName = new FilePath(filePath).getName();
            // The null default makes an unmapped name keep the original file name.
            if (!useOriginalName) {
                fileName = findMappedNameWithDefault(filesNames, fileName, null);
            }

            // File and directory rows differ only in isDir. That flag switches src_name between
            // path and title and decides whether ETIME is read. isImport is true whenever names
            // are remapped, so dest_name is the mapped fileName.
            if (!file.isDirectory()) {
                if (DebugFlags.DEBUG) AppLog.debug("QueueUploadsCommand",
                        "cvSelectedFilesToUploadQueue: file: " + fileDstParentPath);
                cv.add(createAddToQueueValues(
                        filePath,
                        fileName,
                        fileDstParentPath,
                        false /* isDir */,
                        false /* fromAutoupload */,
                        0L /* ETIME */,
                        !useOriginalName /* isImport */
                ));
            } else {
                if (DebugFlags.DEBUG) AppLog.debug("QueueUploadsCommand",
                        "cvSelectedFilesToUploadQueue: dir: " + fileDstParentPath);
                cv.add(createAddToQueueValues(
                        filePath,
                        fileName,
                        fileDstParentPath,
                        true /* isDir */,
                        false /* fromAutoupload */,
                        0L /* ETIME */,
                        !useOriginalName /* isImport */
                ));
            }
        }
    }

    /**
     * Deletes the given source paths from the import store; used when the quota check finds a
     * clash.
     */
    private void removeFromImports(List<String> paths) {
        importRepository.deleteFiles(paths);
    }

    /**
     * Maps each path through toDestName, keeping order and size. This result is used for the
     * existence check.
     */
    private List<String> toDestNames(List<String> paths) {
        List<String> result = new ArrayList<>(paths.size());
        for (String path : paths) {
            result.add(toDestName(path));
        }
        return result;
    }

    /**
     * Same mapping as toDestNames; this result feeds the unique-name generator.
     */
    private List<String> toDestNamesList(List<String> paths) {
        List<String> result = new ArrayList<>(paths.size());
        for (String path : paths) {
            result.add(toDestName(path));
        }
        return result;
    }

    @Override
    public void execute(QueueUploadsCommandRequest command) {
        final List<String> selectedFiles = command.getFiles();
        // Applied only to top-level files; files found inside selected folders always pass 0, so
        // their time is read per file.
        long etime = command.getTimestamp();

        // A null or empty list is logged and ends the command before any event is posted.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            AppLog.warning("QueueUploadsCommand", "EXTRA_SELECTED_FILES is empty");
            return;
        }

        final String dst = command.getDestination();

        // If any destination name already exists under dst, the command fails and the paths are
        // removed from imports. Otherwise UploadCompleted is posted and queueing goes on.
        if (command.isCheckQuota()) {
            if (queueRepository.existsInList(dst, toDestNames(selectedFiles))) {
                eventBus.post(new Events.UploadFailed());
                removeFromImports(selectedFiles);
                return;
            } else {
                eventBus.post(new Events.UploadCompleted());
            }
        }

        List<ContentValues> cvUploadQueue = new ArrayList<>();
        Thread th = Thread.currentThread();
        boolean useOriginalName = command.isUseSourceNames();
        // When names are remapped, pairs come from UniqueNameGenerator using the names already
        // under dst and the selected items' destination names. When source names are kept, the
        // list is empty and never searched.
        List<Pair<String /* src name */, String /* dst name */>> filesNames = !useOriginalName
                ? UniqueNameGenerator.makeUniqueNames(queueRepository.getChildNames(dst), toDestNamesList(selectedFiles))
                : Collections.<Pair<String /* src name */, String /* dst name */>>emptyList();
        // Destination name of the last selected item, kept only if that item is a directory.
        String lastValidDirectoryDstName = null;
        for (String selectedPath : selectedFiles) {
            // Checked once per selected item; after an interrupt the rows collected so far are
            // still inserted and the events below still fire.
            if (th.isInterrupted()) {
                AppLog.warning("QueueUploadsCommand", "QueueTask interrupted");
                break;
            }

            long t1 = SystemClock.elapsedRealtime();

            final File selectedFile = new File(selectedPath);
            // Set for a directory and cleared for a file, so after the loop it reflects only the
            // last selected item.
            if (selectedFile.isDirectory()) {
                lastValidDirectoryDstName = useOriginalName ? selectedFile.getName() : findMappedName(filesNames, toDestName(selectedPath));
                collectFilesToQueue(selectedFile, cvUploadQueue, dst, useOriginalName, filesNames);
            } else {
                String defaultDestName = new FilePath(selectedFile.getPath()).getName();
                String dstName = !useOriginalName ? findMappedName(filesNames, toDestName(selectedPath)) : defaultDestName;
                ContentValues cv = createAddToQueueValues(
                        selectedFile.getPath(),
                        dstName,
                        dst,
                        false /* isDir */,
                        false /* fromAutoupload */,
                        etime,
                        !useOriginalName /* isImport */
                );

                cvUploadQueue.add(cv);
                lastValidDirectoryDstName = null;
            }
            if (DebugFlags.DEBUG) AppLog.verbose("QueueUploadsCommand", "cvSelectedFilesToUploadQueue: iteration " + (SystemClock.elapsedRealtime() - t1));
        }

        // Counts selected paths, not rows, so a folder with many files counts as one.
        eventBus.post(new Events.ItemsAdded(selectedFiles.size(), false));
        // Handlers are told before the batch insert, not after.
        queueStorage.notifyHandlersStart();
        queueStorage.insertRecords(cvUploadQueue);
        statsLogger.reportEvent("upload_queue", Collections.singletonMap("add_uploads", Integer.toString(cvUploadQueue.size())));
        eventBus.post(new Events.Confirmed().setName(dst));

        controller.onQueueChanged();
        // When the last item was a file, its own row is last, so its dest_name is used. Example:
        // [dirA, b.jpg] yields b.jpg's destination name.
        if (lastValidDirectoryDstName == null && cvUploadQueue.size() > 0) { // Last item was not a directory, use the last added entry
            lastValidDirectoryDstName = cvUploadQueue.get(cvUploadQueue.size() - 1).getAsString("dest_name");
        }
        // The payload is dst joined with that name. It is skipped only when no row exists and the
        // last item was not a directory.
        if (lastValidDirectoryDstName != null) {
            FilePath target = new FilePath(dst, lastValidDirectoryDstName);
            eventBus.post(new Events.PayloadChanged().setPayload(target));
        }

        // Uploading starts only after the rows are stored, and the merge request is sent last.
        controller.startUploading();
        commandBus.onRequest(new MergePhotosliceCommandRequest());
    }
}
