/*
 * Manages the upload directory given by Storage, where imported content waits for upload. A target
 * name is the hash of the destination folder, an underscore and the source's base name, made
 * unique against the directory's files and any names the caller supplies. stripIdPrefix reverses
 * the prefix. moveTo, deleteFiles and stripIdPrefix act only on paths that start with the upload
 * directory's absolute path, and clear removes the whole directory.
 */
package ru.yandex.blackwolf.imports;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.util.FileUtils;
import ru.yandex.blackwolf.util.Hashes;
import ru.yandex.blackwolf.util.UniqueNameGenerator;
import ru.yandex.util.FilePath;

@Singleton
public class ImportStorage {
    private final Storage storage;

    @Inject
    public ImportStorage(Storage storage) {
        this.storage = storage;
    }

    /**
     * Keeps the file when its name is free. Otherwise it lists the parent, adds the reserved names
     * and asks UniqueNameGenerator for a replacement of the original name. If no returned mapping
     * has the original name as its first element, the file is returned unchanged.
     */
    private File resolveUniqueFile(File file, List<String> extraReservedNames) {
        String originalName = file.getName();

        File result = file;
        if (file.exists() || extraReservedNames.contains(originalName)) {
            File parent = file.getParentFile();
            List<String> takenNames = new ArrayList<>(Arrays.asList(parent.list()));
            takenNames.addAll(extraReservedNames);
            List<Pair<String, String>> uniqueMappings = UniqueNameGenerator.makeUniqueNames(
                    takenNames, Collections.singletonList(originalName));

            for (Pair<String, String> mapping : uniqueMappings) {
                if (originalName.equals(mapping.first)) {
                    File targetFile = new File(parent, mapping.second);
                    result = targetFile;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The same destination always gives the same prefix, so files are grouped by their
     * destination.
     */
    private String hashName(FilePath destinationDir) {
        return Hashes.hashString(destinationDir.toString());
    }

    private boolean isOwnedPath(String path) {
        return path.startsWith(storage.getUploadDir().getAbsolutePath());
    }

    /**
     * Drops everything up to and including the first underscore, so "ab12_my_photo.jpg" gives
     * "my_photo.jpg". A name that starts with an underscore, or has none, is kept whole. Returns
     * null for paths outside the upload directory.
     */
    public String stripIdPrefix(String path) {
        String originalName = null;

        if (isOwnedPath(path)) {
            originalName = new FilePath(path).getName();
            int ind = originalName.indexOf("_");
            if (ind > 0) {
                originalName = originalName.substring(ind + 1);
            }
        }

        return originalName;
    }

    public String createTargetPath(String displayName, FilePath destinationDir, List<String> extraReservedNames) {
        File uploadDir = storage.getUploadDir();
        // Creates the directory on demand, since clear may have removed it.
        uploadDir.mkdirs();

        // getName strips any directory part of the display name, so "a/b.txt" becomes "b.txt"
        // before the prefix is added.
        String targetName = hashName(destinationDir) + "_" + new File(displayName).getName();
        File targetFile = new File(uploadDir, targetName);
        targetFile = resolveUniqueFile(targetFile, extraReservedNames);
        return targetFile.getAbsolutePath();
    }

    public void moveTo(String sourcePath, String targetDir) {
        if (isOwnedPath(sourcePath)) {
            File sourceFile = new File(sourcePath);
            if (targetDir != null) {
                // The first Storage.cacheRootName.length() characters of targetDir are dropped,
                // and the rest is resolved under the main directory.
                File targetDirFile = new File(storage.getMainDir(), targetDir.substring(Storage.cacheRootName.length()));
                targetDirFile.mkdirs();

                String originalName = stripIdPrefix(sourcePath);
                File destFile = new File(targetDirFile, originalName);
                // When the rename fails, the source is deleted anyway, so the file does not stay
                // in the upload directory.
                if (!sourceFile.renameTo(destFile)) {
                    AppLog.warning("ImportingFilesStorage", "cannot rename file " + sourcePath + " to " + destFile.getAbsolutePath());
                    sourceFile.delete();
                }
            } else {
                // A null target means the file is discarded.
                sourceFile.delete();
            }
        }
    }

    public void deleteFiles(List<String> paths) {
        for (String p : paths) {
            if (isOwnedPath(p)) {
                File f = new File(p);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    public boolean hasFiles() {
        // list() returns null when the directory is missing, and that case counts as empty.
        String[] importedFiles = storage.getUploadDir().list();
        return importedFiles != null && importedFiles.length > 0;
    }

    public void clear() {
        File dir = storage.getUploadDir();
        FileUtils.deleteRecursively(dir);
    }
}
