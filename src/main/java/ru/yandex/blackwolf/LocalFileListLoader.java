/*
 * Lists one local directory into a FileListResult, optionally after checking that the directory
 * can be written. loadEntries probes writability by creating a test file. If that fails and an
 * external files directory lies inside the root, the loader either sends the activity to that
 * directory's parent and returns null, or flags a one-time warning, depending on searchAllowed.
 * Children are filtered by the search query and sorted directories first. setRoot and
 * setSearchQuery change this state and call onContentChanged to trigger a reload.
 */
package ru.yandex.blackwolf;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.util.IoUtils;
import ru.yandex.blackwolf.util.NaturalOrderComparator;

public class LocalFileListLoader extends MultiObserverLoader {
    private final FileManagerActivity2 activity;
    private final boolean writeCheckEnabled;

    private String rootPath;

    private boolean searchAllowed;
    private String searchQuery;
    /**
     * Starts true so the first eligible load with searchAllowed warns the user; cleared after that
     * warning and set again each time the activity is sent to a mount root.
     */
    private boolean redirectPending = true;
    private final StorageList storageProvider;
    private final NaturalOrderComparator nameComparator = new NaturalOrderComparator();

    /**
     * Directories sort before files; within one kind the full absolute paths compare with
     * NaturalOrderComparator, and since all entries in one listing share a parent this orders them
     * by name.
     */
    private final Comparator<File> fileComparator = LocalFileListLoader.this::compareFiles;

    public LocalFileListLoader(FileManagerActivity2 activity,
            StorageList storageProvider,
            String rootPath,
            boolean writeCheckEnabled) {
        super(activity);
        this.activity = activity;
        this.rootPath = rootPath;
        this.storageProvider = storageProvider;
        this.writeCheckEnabled = writeCheckEnabled;
        addObserver(new ValueHolder());
    }

    private int compareFiles(File left, File right) {
        if (left.isDirectory() && right.isFile()) {
            return -1;
        }
        if (right.isDirectory() && left.isFile()) {
            return 1;
        }
        return nameComparator.compareNatural(left.getAbsolutePath(), right.getAbsolutePath());
    }

    private final FilenameFilter fileFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String filename) {
            File file = new File(dir, filename);
            // Entries that are neither directories nor regular files are dropped even when no
            // query is set.
            if (!file.isDirectory() && !file.isFile()) {
                return false;
            }
            // A null or empty query keeps everything; otherwise the name must contain the query
            // ignoring case, so the query IMG keeps img_001.jpg.
            return searchQuery == null
                    || searchQuery.length() < 1
                    || filename.toLowerCase().contains(searchQuery.toLowerCase());
        }
    };

    /**
     * Returns the first external files directory, in the order StorageList gives them, whose
     * absolute path starts with the root's path, or null when none does.
     */
    private File findMountRoot(File rootPath) {
        File resultRoot = null;
        String rootAbsolutePath = rootPath.getAbsolutePath();

        for (File file : storageProvider.getExternalFilesDirs()) {
            if (file.getAbsolutePath().startsWith(rootAbsolutePath)) {
                resultRoot = file;
                break;
            }
        }
        return resultRoot;
    }

    /**
     * The directory counts as writable only if the test file exists after writeTestFile; the file
     * is then deleted, or marked for deletion at VM exit when delete fails.
     */
    private boolean isWritableDir(File rootPath) {
        boolean result = false;
        File testFile = new File(rootPath, "ru.yandex.blackwolf.test");
        writeTestFile(testFile);
        if (testFile.exists()) {
            result = true;
            if (!testFile.delete()) {
                testFile.deleteOnExit();
            }
        }
        return result;
    }

    private void writeTestFile(File testFile) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(testFile);
            fileWriter.write("Test");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            IoUtils.closeSilently(fileWriter);
        }
    }

    public FileListResult loadEntries() {
        File root = new File(rootPath);

        boolean writeable = true;
        boolean isRedirected = false;

        // canWrite is checked first so the test-file write is skipped when it already fails; with
        // writeCheckEnabled false, writable stays true.
        if (writeCheckEnabled
                && (!root.canWrite() || !isWritableDir(root))) {
            writeable = false;
            if (BuildFlags.VERBOSE_LOGGING) {
                AppLog.verbose("LocalFileListLoader", "Cannot write to "
                        + root.getAbsolutePath());
            }
            File mountRoot = findMountRoot(root);
            // With searchAllowed false and a mount root found, the activity moves to the mount
            // root's parent and null is returned, so no listing is delivered for this path.
            if (!searchAllowed && mountRoot != null) {
                redirectPending = true;
                activity.navigateTo(mountRoot.getParent());
                return null;
            } else if (redirectPending && searchAllowed && mountRoot != null) {
                redirectPending = false;
                isRedirected = true;
            }
        }
        // gotoParent mirrors searchAllowed; the entries are null when the root cannot be listed.
        return LocalFileListData.builder()
                .setPath(rootPath)
                .setFileItems(listChildren(root))
                .setGotoParent(searchAllowed)
                .setWritable(writeable)
                .setWarnUser(isRedirected)
                .build();
    }

    public void setSearchQuery(String query) {
        this.searchQuery = query;
        onContentChanged();
    }

    /**
     * Both values change before the reload, since loadEntries reads searchAllowed when choosing
     * between the redirect cases.
     */
    void setRoot(String rootPath, boolean searchAllowed) {
        this.rootPath = rootPath;
        this.searchAllowed = searchAllowed;
        onContentChanged();
    }

    public FileEntry[] listChildren(File fileRoot) {
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // method then returns null, not an empty array.
        File[] fileList = fileRoot.listFiles(fileFilter);
        FileEntry[] fileEntries = null;
        if (fileList != null) {
            Arrays.sort(fileList, fileComparator);
            fileEntries = new FileEntry[fileList.length];
            for (int i = 0; i < fileList.length; i++) {
                File file = fileList[i];
                fileEntries[i] = LocalFileItem
                        .builder()
                        .setAbsolutePath(file.getAbsolutePath())
                        .setDirectory(file.isDirectory())
                        .setModifyTime(file.lastModified())
                        .setName(file.getName())
                        .setSize(file.length())
                        .build();
            }
        }
        return fileEntries;
    }

    @Override
    public FileListResult loadInBackground() {
        return loadEntries();
    }
}
