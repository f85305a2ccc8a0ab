/*
 * Base for invite command handlers. It holds the content resolver, command service, event sink and
 * remote repository that subclasses use directly through the protected fields.
 */
package ru.yandex.blackwolf.invites;

import android.content.ContentResolver;
import android.net.Uri;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskContracts;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;

public class InviteCommandHandler {
    protected final ContentResolver resolver;
    protected final RequestListener commandService;
    protected final EventSink eventPoster;
    protected final RemoteRepo remote;

    public InviteCommandHandler(ContentResolver resolver, RequestListener commandService, EventSink eventPoster, RemoteRepo remote) {
        this.resolver = resolver;
        this.commandService = commandService;
        this.eventPoster = eventPoster;
        this.remote = remote;
    }

    /**
     * Queries all columns at uri with no selection or sort order and wraps the result. The caller
     * owns the returned cursor and must close it.
     */
    protected DiskContracts.InviteCursor query(Uri uri) {
        return new DiskContracts.InviteCursor(resolver.query(uri, null, null, null, null));
    }
}
