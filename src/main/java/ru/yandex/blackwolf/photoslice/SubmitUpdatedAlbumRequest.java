/*
 * Carries the slice to submit from the edit action to the command executor that receives it.
 */
package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.service.CommandRequest;

public class SubmitUpdatedAlbumRequest extends CommandRequest {
    private final Slice album;

    public SubmitUpdatedAlbumRequest(Slice album) {
        this.album = album;
    }

    public Slice getAlbum() {
        return album;
    }
}
