/*
 * Decides whether a batch of URIs touches the directory above the storage files directory. It
 * posts either UrisRemoved or UrisAdded, carrying the whole list.
 */
package ru.yandex.blackwolf.commonactions;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.Command;

public class CheckFilesUriCommand implements Command<CheckFilesUriCommandRequest> {
    /**
     * Set by resolveRootPath on each execute. isInRoot reads it, so it must be resolved first.
     */
    private String canonicalRootPath;
    private final EventSink eventBus;
    private final Storage storage;

    @Inject
    public CheckFilesUriCommand(EventSink eventBus, Storage storage) {
        this.eventBus = eventBus;
        this.storage = storage;
    }

    private String resolveRootPath() {
        try {
            this.canonicalRootPath = this.storage.getFilesDir().getParentFile().getCanonicalPath();
        } catch (IOException e) {
            // Falls back to the unresolved parent path, which may then fail to match the canonical
            // URI paths.
            this.canonicalRootPath = this.storage.getFilesDir().getParent();
        }
        return this.canonicalRootPath;
    }

    private boolean isInRoot(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            try {
                String canonicalPath = file.getCanonicalPath();
                if (canonicalPath.equals(this.canonicalRootPath)
                        || canonicalPath.startsWith(this.canonicalRootPath + File.separator)) {
                    return true;
                }
            } catch (IOException e) {
                // A path that cannot be resolved is treated as lying inside the root
                AppLog.w("CheckFilesUriCommand", e);
                return true;
            }
        }
        return false;
    }

    @Override
    public void execute(CheckFilesUriCommandRequest request) {
        resolveRootPath();
        List<Uri> uris = request.getUris();
        boolean hasFilesInFilesDir = false;
        for (Uri uri : uris) {
            hasFilesInFilesDir = isInRoot(uri);
            if (hasFilesInFilesDir) {
                break;
            }
        }
        // One URI inside the root is enough for UrisRemoved. An empty list, or one with only
        // non-file URIs, yields UrisAdded.
        this.eventBus.post(hasFilesInFilesDir ? new Events.UrisRemoved(uris) : new Events.UrisAdded(uris));
    }
}
