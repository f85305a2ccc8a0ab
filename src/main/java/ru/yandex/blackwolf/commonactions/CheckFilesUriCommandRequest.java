/*
 * Request carrying a list of URIs to check; the reference is stored as passed and returned as is.
 */
package ru.yandex.blackwolf.commonactions;

import android.net.Uri;

import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;

public class CheckFilesUriCommandRequest extends CommandRequest {

    private final List<Uri> uris;

    public CheckFilesUriCommandRequest(final List<Uri> uris) {
        this.uris = uris;
    }

    public List<Uri> getUris() {
        return uris;
    }
}
