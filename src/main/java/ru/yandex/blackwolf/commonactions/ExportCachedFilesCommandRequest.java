/*
 * Carries the exported file list and the target directory for a cached-files export. Both are
 * stored exactly as passed.
 */
package ru.yandex.blackwolf.commonactions;

import java.io.File;
import java.util.List;

import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.service.CommandRequest;

public class ExportCachedFilesCommandRequest extends CommandRequest {
    private List<ExportedFileInfo> files;
    private File targetDir;

    public ExportCachedFilesCommandRequest(List<ExportedFileInfo> files, File targetDir) {
        this.files = files;
        this.targetDir = targetDir;
    }

    public List<ExportedFileInfo> getFiles() {
        return files;
    }

    public File getTargetDir() {
        return targetDir;
    }
}
