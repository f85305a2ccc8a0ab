package ru.yandex.blackwolf.commonactions;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.QueueUploadsCommandRequest;
import ru.yandex.util.FilePath;

/**
 * Saves an edited image unless an item already exists at the target path.
 */
public class SaveEditedImageCommand implements Command<SaveEditedImageCommandRequest> {

    private final EventSink eventBus;
    private final RequestListener commandQueue;
    private final DiskDatabase contentProvider;

    @Inject
    public SaveEditedImageCommand(EventSink eventBus,
            RequestListener commandQueue,
            DiskDatabase contentProvider) {
        this.eventBus = eventBus;
        this.commandQueue = commandQueue;
        this.contentProvider = contentProvider;
    }

    @Override
    public void execute(SaveEditedImageCommandRequest request) {
        File imageFile = request.getFile();
        // The edited copy goes into the image's folder; a photo-unlimited folder falls back to
        // "/photostream".
        String path = new FilePath(request.getPath()).getParentPath();
        if (DiskDatabase.isPhotoUnlimPath(path)) {
            path = "/photostream";
        }
        DiskFileItem item = contentProvider.findItem(new FilePath(path));

        // If the folder is read-only, the state posted is (true, true) and nothing is uploaded.
        // Otherwise one upload is queued and (true, false) is posted.
        if (item != null && item.isReadonly()) {
            eventBus.post(new Events.CheckState(true, true));
        } else {
            // The upload uses the absolute local path, one file per request.
            List<String> items = Collections.singletonList(imageFile.getAbsolutePath());

            commandQueue.onRequest(new QueueUploadsCommandRequest(items, path));
            eventBus.post(new Events.CheckState(true, false));
        }
    }
}
