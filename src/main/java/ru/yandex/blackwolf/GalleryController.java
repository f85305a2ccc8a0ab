package ru.yandex.blackwolf;

import javax.inject.Inject;

import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Refreshes the gallery by syncing it with the media store again.
 */
public class GalleryController {

    private final RequestListener commandStarter;

    @Inject
    public GalleryController(RequestListener commandStarter) {
        this.commandStarter = commandStarter;
    }

    public void refresh() {
        commandStarter.onRequest(new SyncGalleryCommandRequest(true));
    }
}
