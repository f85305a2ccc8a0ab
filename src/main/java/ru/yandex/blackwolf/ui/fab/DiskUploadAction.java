/*
 * Uploads picked content into a Disk folder. Exactly one of two lists is set, depending on the
 * constructor used, and onAttached branches on it. URIs are sent as an import request while the
 * action listens on the event bus until an EnabledSet event arrives. Local paths are queued for
 * upload, and the action ends at once. In both cases, onUploadFinished unregisters from the bus
 * when it was registered and finishes the action.
 */
package ru.yandex.blackwolf.ui.fab;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.commonactions.BaseFileAction;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.imports.ImportCommandRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.QueueUploadsCommandRequest;
import ru.yandex.util.FilePath;

/**
 * Uploads picked content into a Disk folder: content/file URIs go through the import command
 * (finished when it posts EnabledSet), local paths are queued for upload directly.
 */
public class DiskUploadAction extends BaseFileAction implements Subscriber2 {
    private final EventRegistrar eventBus;
    private final RequestListener commandBus;
    /**
     * Set only by the URI constructor, null otherwise; a non-null value selects the import branch
     * and the bus registration.
     */
    private final List<Uri> uris;
    /**
     * Set only by the path constructor, where uris is null.
     */
    private final List<String> paths;

    public DiskUploadAction(FragmentActivity activity, UserSettings settings, DiskDatabase database, EventSink eventSink,
                            EventRegistrar eventBus, RequestListener commandBus, List<Uri> uris, DirInfo dirInfo) {
        super(activity, settings, database, eventSink, dirInfo);
        this.eventBus = eventBus;
        this.commandBus = commandBus;
        this.uris = uris;
        this.paths = null;
    }

    public DiskUploadAction(FragmentActivity activity, UserSettings settings, DiskDatabase database, EventSink eventSink,
                            EventRegistrar eventBus, RequestListener commandBus, DirInfo dirInfo, List<String> paths) {
        super(activity, settings, database, eventSink, dirInfo);
        this.eventBus = eventBus;
        this.commandBus = commandBus;
        this.uris = null;
        this.paths = paths;
    }

    /** URIs of a picker result: the single data URI, or every item of a multiple selection. */
    public static List<Uri> getResultUris(Intent data) {
        List<Uri> result = new ArrayList<>();
        // ClipData is checked first, because a multiple selection fills it; a single pick may come
        // only through getData.
        ClipData clipData = data != null ? data.getClipData() : null;
        if (clipData != null) {
            // Example: three picked files give a three-URI list. A null intent, or one with
            // neither ClipData nor data, gives an empty list.
            for (int i = 0; i < clipData.getItemCount(); i++) {
                result.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            result.add(data.getData());
        }
        return result;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if (uris != null) {
            // Registration comes before the request, so an EnabledSet posted by the import cannot
            // arrive before this action listens.
            eventBus.register(this);
            // The folder path is wrapped in a FilePath for the import request.
            commandBus.onRequest(new ImportCommandRequest(uris, new FilePath(directory.getPath()), false, false));
        } else {
            // Paths need no import step: the queue request is sent, and the action finishes right
            // away without waiting for the uploads.
            commandBus.onRequest(new QueueUploadsCommandRequest(paths, directory.getPath()));
            onUploadFinished(true);
        }
    }

    @Subscribe
    public void on(Events.EnabledSet event) {
        // The import command sets "enabled" when some of the files could not be prepared.
        onUploadFinished(!event.isEnabled());
    }

    public void onUploadFinished(boolean allSucceeded) {
        // Only the URI branch registered with the bus, so only that branch unregisters.
        if (uris != null) {
            eventBus.unregister(this);
        }
        finish();
    }
}
