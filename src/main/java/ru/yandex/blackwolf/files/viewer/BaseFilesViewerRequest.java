/*
 * Disk item viewer request whose subclasses must supply a file path as a string.
 */
package ru.yandex.blackwolf.files.viewer;

import ru.yandex.blackwolf.viewer.DiskItemViewerRequest;

public abstract class BaseFilesViewerRequest extends DiskItemViewerRequest {
    public abstract String getFilePath();
}
