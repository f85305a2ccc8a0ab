/*
 * Replaces the local invites table with the current list from the remote repository. The table is
 * cleared first, then the fetched invites are converted to rows and inserted in one bulk call.
 * Events.StatusChanged then carries the list size to listeners such as InvitesCountLoader and
 * InvitesListLoader. If fetching fails, the table stays empty, Events.Downloaded is posted, and a
 * change notification is sent so observers re-query.
 */
package ru.yandex.blackwolf.invites;

import android.content.ContentValues;
import android.database.ContentObserver;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.service.Command;

public class RefreshInvitesListCommandHandler implements Command<RefreshInvitesListCommandRequest> {

    private final RemoteRepo remote;
    private final EventSink eventPoster;
    private final ContentOperations replicationStore;

    @Inject
    public RefreshInvitesListCommandHandler(RemoteRepo remote, EventSink eventPoster, ContentOperations replicationStore) {
        this.remote = remote;
        this.eventPoster = eventPoster;
        this.replicationStore = replicationStore;
    }

    /**
     * Column names must match the invites table read through the content provider; fileSize is
     * stored under "length".
     */
    private ContentValues toContentValues(Invite invite) {
        ContentValues values = new ContentValues();
        values.put("display_name", invite.getDisplayName());
        values.put("path", invite.getPath());
        values.put("length", invite.getFileSize());
        values.put("owner", invite.getOwnerName());
        values.put("readonly", invite.isReadonly());
        return values;
    }

    private void clearInvites() {
        replicationStore.delete("invites", null, null);
    }

    /**
     * Builds one row per invite in list order, so 2 invites give a two-element array. An empty
     * list gives an empty array and later StatusChanged(0).
     */
    private void storeInvites(List<Invite> invites) {
        int invitesCount = invites.size();
        ContentValues[] valuesArray = new ContentValues[invitesCount];
        for (int i = 0; i < invitesCount; ++i) {
            valuesArray[i] = toContentValues(invites.get(i));
        }
        replicationStore.bulkInsert("invites", valuesArray);
    }

    @Override
    public void execute(RefreshInvitesListCommandRequest request) {
        // Runs before the fetch, so a failed fetch leaves no earlier invites in the table.
        clearInvites();
        try {
            List<Invite> invites = remote.getInvites();
            storeInvites(invites);
            eventPoster.post(new Events.StatusChanged(invites.size()));
        }
        catch (RemoteExecutionException exc) {
            AppLog.warning("RefreshInvitesList", exc);
            eventPoster.post(new Events.Downloaded());
            // The explicit notification on the failure path lets observers re-query the now empty
            // table.
            replicationStore.notifyChange("invites", (ContentObserver) null);
        }
    }
}
