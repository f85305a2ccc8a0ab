/*
 * Handles an accept-invite request. It reads the invite row at the request's Uri and asks the
 * remote repository for the share path of that invite. It then records the path locally as a
 * shared directory item and posts the events AcceptInviteAction listens for. Remote failures are
 * logged and turned into Events.Moved (insufficient storage) or Events.Copied (other remote
 * errors). Whether a found invite succeeds or fails, it then queues an invite-list refresh and
 * posts Events.Uploaded last.
 */
package ru.yandex.blackwolf.invites;

import android.content.ContentResolver;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskContracts;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemBuilder;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.webdav.InsufficientStorageException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.ContentValuesFactory;

public class AcceptInviteCommandHandler extends InviteCommandHandler implements Command<AcceptInviteCommandRequest> {

    /**
     * Local disk database that receives the item for the accepted folder.
     */
    private final DiskDatabase invitesStore;

    @Inject
    public AcceptInviteCommandHandler(EventSink eventPoster, ContentResolver resolver, RequestListener commandService,
                                      RemoteRepo remote, DiskDatabase invitesStore) {
        super(resolver, commandService, eventPoster, remote);
        this.invitesStore = invitesStore;
    }

    private void notifyInvitesChanged() {
        // Posts a change for the disk root path so subscribers watching the root learn of the new
        // item.
        eventPoster.post(new Events.DirPathChanged().setDirPath(DiskDatabase.diskRoot.getPath()));
    }

    private void insertInvite(DiskContracts.InviteCursor path, String newAlbum) {
        // The item takes newAlbum as its path and copies its other fields from the current invite
        // row. It is marked shared, a directory, and not marked for offline.
        invitesStore.insertItem(new DiskItemBuilder()
                .setPath(newAlbum)
                .setParentPath(path.getDisplayName())
                .setShared(true)
                .setSynced(path.isReadonly())
                .setDirectory(true)
                .setModified(path.getLength())
                .setOfflineMark(FileItem.OfflineMark.NOT_MARKED)
                .build());
    }

    @Override
    public void execute(AcceptInviteCommandRequest request) {
        // try-with-resources closes the cursor on every way out, including the early return and
        // both catches.
        try (DiskContracts.InviteCursor path = query(request.getUri())) {
            if (path.moveToFirst()) {
                // The share path returned for the invite's path, passed through
                // stripTrailingSlashes, becomes the path of the new local item and the name in the
                // success event.
                String newAlbum = ContentValuesFactory.stripTrailingSlashes(remote.getSharePath(path.getPath()));
                String pathText = path.getDisplayName();
                insertInvite(path, newAlbum);
                notifyInvitesChanged();
                eventPoster.post(new Events.NameAndPath(newAlbum, pathText));
            } else {
                // No such invite: nothing is refreshed or reported
                return;
            }
        }
        catch (InsufficientStorageException exc) {
            // If InsufficientStorageException is a subclass of RemoteExecutionException, Java
            // requires this catch to come first, and that order is what keeps the storage case
            // separate.
            AppLog.warning("AcceptInviteCommand", exc);
            eventPoster.post(new Events.Moved());
        }
        catch (RemoteExecutionException exc) {
            AppLog.warning("AcceptInviteCommand", exc);
            eventPoster.post(new Events.Copied());
        }
        // Reached after success or either caught failure, but not after the early return for a
        // missing invite.
        commandService.onRequest(new RefreshInvitesListCommandRequest());
        // Posted last so AcceptInviteAction unsubscribes only after the outcome event has been
        // delivered.
        eventPoster.post(new Events.Uploaded());
    }
}
