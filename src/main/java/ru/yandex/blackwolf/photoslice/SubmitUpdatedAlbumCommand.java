/*
 * Sends an edited album to the remote repository and reports the outcome through the event sink.
 * It posts PhotoSelected with the returned Slice on success, or EnabledState on a temporary or
 * permanent remote failure.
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

public class SubmitUpdatedAlbumCommand implements Command<SubmitUpdatedAlbumRequest> {
    private final RemoteRepo remoteRepo;
    private final EventSink eventSink;

    @Inject
    public SubmitUpdatedAlbumCommand(RemoteRepo remoteRepo, EventSink eventSink) {
        this.remoteRepo = remoteRepo;
        this.eventSink = eventSink;
    }

    @Override
    public void execute(final SubmitUpdatedAlbumRequest request) {
        Slice album;
        try {
            album = remoteRepo.updateAlbum(request.getAlbum());
            // Posted only after updateAlbum returns, and it carries the album returned by
            // updateAlbum rather than the request's album.
            eventSink.post(new Events.PhotoSelected(album));
        } catch (final TemporaryException e) {
            if (DebugFlags.DEBUG) {
                AppLog.warning("SubmitUpdatedAlbumCmd", e);
            }
            eventSink.post(new Events.EnabledState(false));
        } catch (final PermanentException e) {
            if (DebugFlags.DEBUG) {
                AppLog.warning("SubmitUpdatedAlbumCmd", e);
            }
            eventSink.post(new Events.EnabledState(true));
        }
    }
}
