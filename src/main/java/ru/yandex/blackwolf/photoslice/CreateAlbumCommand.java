/*
 * Runs the album-creation request against the remote repository and reports the outcome only
 * through events on the sink. Success posts the returned slice. Each of the two failure kinds
 * posts an enabled-state event, and the exception is not rethrown.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.service.Command;

public class CreateAlbumCommand implements Command<CreateAlbumCommandRequest> {
    private final RemoteRepo api;
    private final EventSink bus;

    @Inject
    public CreateAlbumCommand(RemoteRepo api, EventSink bus) {
        this.api = api;
        this.bus = bus;
    }

    @Override
    public void execute(CreateAlbumCommandRequest request) {
        try {
            // The slice is posted only when this call returns normally. A failure skips the post
            // and jumps to the matching catch.
            Slice slice = api.createAlbum(request.getFiles());
            bus.post(new Events.PhotoSelected(slice));
        } catch (TemporaryException e) {
            // The exception is logged only in debuggable builds. Otherwise only the state event
            // below reports it.
            if (DebugFlags.isDebuggable) {
                AppLog.logException("CreateAlbumCommand", e);
            }
            // A temporary failure posts EnabledState(false), while a permanent failure posts
            // EnabledState(true). Listeners tell the two cases apart by this flag.
            bus.post(new Events.EnabledState(false));
        } catch (PermanentException e) {
            if (DebugFlags.isDebuggable) {
                AppLog.logException("CreateAlbumCommand", e);
            }
            bus.post(new Events.EnabledState(true));
        }
    }
}
