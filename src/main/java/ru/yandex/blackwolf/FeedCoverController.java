package ru.yandex.blackwolf;

import javax.inject.Inject;

import ru.yandex.blackwolf.feed.FetchAllBlocksMetaCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

/**
 * Refreshes the feed's blocks (and with them the covers) from the server.
 */
public class FeedCoverController {

    private final RequestListener commandStarter;

    @Inject
    public FeedCoverController(RequestListener commandStarter) {
        this.commandStarter = commandStarter;
    }

    public void refresh() {
        commandStarter.onRequest(new FetchAllBlocksMetaCommandRequest(true));
    }
}
