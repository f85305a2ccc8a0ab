/*
 * Command request carrying the content Uri of the invite to accept, read by
 * AcceptInviteCommandHandler through getUri.
 */
package ru.yandex.blackwolf.invites;

import android.net.Uri;

import ru.yandex.blackwolf.service.CommandRequest;

public class AcceptInviteCommandRequest extends CommandRequest {

    private final Uri uri;

    public AcceptInviteCommandRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
