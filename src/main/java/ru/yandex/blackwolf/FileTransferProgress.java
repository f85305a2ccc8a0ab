/*
 * Adds a source path and a destination folder, both kept as strings, to the total and current
 * counts held by the parent progress class.
 */
package ru.yandex.blackwolf;

import ru.yandex.util.FilePath;

public class FileTransferProgress extends ProgressValues {
    private final String srcPath;
    private final String destDir;

    public FileTransferProgress(String srcPath, String destDir, long total, long currentProgress) {
        super(total, currentProgress);
        this.srcPath = srcPath;
        this.destDir = destDir;
    }

    public FileTransferProgress(FilePath srcPath, FilePath destDir, long total, long currentProgress) {
        // A null destination is kept as null, while srcPath is dereferenced and must not be null.
        this(srcPath.getPath(), destDir == null ? null : destDir.getPath(), total, currentProgress);
    }

    public String getSrcPath() {
        return srcPath;
    }
}
