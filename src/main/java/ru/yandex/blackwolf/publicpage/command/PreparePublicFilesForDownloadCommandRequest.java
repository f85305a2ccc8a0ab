/*
 * Carries the public link to prepare and an optional target directory into the command; both are
 * set once at construction and never change.
 */
package ru.yandex.blackwolf.publicpage.command;

import java.io.File;

import ru.yandex.blackwolf.publicpage.PublicLink;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.ServiceMarker;

public class PreparePublicFilesForDownloadCommandRequest extends CommandRequest implements ServiceMarker {
    private final PublicLink publicLink;
    private final File file;

    public PreparePublicFilesForDownloadCommandRequest(PublicLink publicLink, File file) {
        this.publicLink = publicLink;
        this.file = file;
    }

    public PublicLink getPublicLink() {
        return publicLink;
    }

    /**
     * When null, the command uses the storage's public cache directory for its space check.
     */
    public File getFile() {
        return file;
    }
}
