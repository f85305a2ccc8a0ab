/*
 * Carries the file items whose public links are requested, keeping the list exactly as the caller
 * passed it.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.service.CommandRequest;

public class GetPublicLinkRequest extends CommandRequest {
    private final List<? extends FileItem> files;

    public GetPublicLinkRequest(List<? extends FileItem> files) {
        this.files = files;
    }

    public List<? extends FileItem> getFiles() {
        return files;
    }
}
