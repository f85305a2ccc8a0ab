/*
 * Looks up the invite row by the request's URI. If a row exists, rejects the invite remotely by
 * its path. A remote failure is logged and reported as its own event rather than thrown.
 * Afterwards, the invite list refresh is queued and the closing event is posted.
 */
package ru.yandex.blackwolf.invites;

import android.content.ContentResolver;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskContracts;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Rejects an invite remotely. RejectInviteAction reads Renamed as success, Unshared as failure and
 * finishes on Shared, which is posted on every path.
 */
public class RejectInviteCommandHandler extends InviteCommandHandler implements Command<RejectInviteCommandRequest> {

    @Inject
    public RejectInviteCommandHandler(EventSink eventPoster, ContentResolver resolver, RequestListener commandService,
                                      RemoteRepo remote) {
        super(resolver, commandService, eventPoster, remote);
    }

    @Override
    public void execute(RejectInviteCommandRequest request) {
        // The try-with-resources closes the cursor on every path, including when rejectInvite
        // throws. With no row, neither Renamed nor Unshared is posted.
        try (DiskContracts.InviteCursor invite = query(request.getUri())) {
            if (invite.moveToFirst()) {
                remote.rejectInvite(invite.getPath());
                // Reached only when rejectInvite returned without throwing.
                eventPoster.post(new Events.Renamed());
            }
        } catch (RemoteExecutionException exc) {
            AppLog.warning("RejectInviteCommand", exc);
            eventPoster.post(new Events.Unshared());
        }
        // This runs after success, a caught RemoteExecutionException, or an empty cursor; any
        // other exception skips it and the Shared post.
        commandService.onRequest(new RefreshInvitesListCommandRequest());
        eventPoster.post(new Events.Shared());
    }
}
