/*
 * Command request holding an upload item and a path, both final and set at construction.
 */
package ru.yandex.blackwolf.asyncbitmap;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.upload.UploadItem;

public class GeneratePreviewCommandRequest extends CommandRequest {

    private final UploadItem uploadInfo;
    private final String path;

    public GeneratePreviewCommandRequest(UploadItem uploadInfo, String path) {
        this.uploadInfo = uploadInfo;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public UploadItem getUploadInfo() {
        return uploadInfo;
    }
}
