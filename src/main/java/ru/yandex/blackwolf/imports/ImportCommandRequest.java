/*
 * Carries one import's parameters to ImportCommand.execute: the source URIs, the destination,
 * whether to replace existing files and whether to stay quiet. All fields are final and set once.
 */
package ru.yandex.blackwolf.imports;

import android.net.Uri;

import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.util.FilePath;

public class ImportCommandRequest extends CommandRequest {
    private final List<Uri> uris;
    private final FilePath destination;
    private final boolean replaceExisting;
    private final boolean quiet;

    public ImportCommandRequest(List<Uri> uris, FilePath destination, boolean replaceExisting, boolean quiet) {
        // The caller's list is stored, not a copy, so later changes to that list show through
        // getUris.
        this.uris = uris;
        this.destination = destination;
        this.replaceExisting = replaceExisting;
        this.quiet = quiet;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public FilePath getDestination() {
        return destination;
    }

    public boolean isReplaceExisting() {
        return replaceExisting;
    }

    public boolean isQuiet() {
        return quiet;
    }
}
