/*
 * Command that calls makeAllVisible and commitRevision on the feed store and then posts a
 * FeedUpdated event.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;

public class ShowNewFeedDataCommandHandler implements Command<ShowNewFeedDataCommandRequest> {
    private final FeedBlockDao feedStore;
    private final EventSink bus;

    @Inject
    public ShowNewFeedDataCommandHandler(FeedBlockDao feedStore, EventSink bus) {
        this.feedStore = feedStore;
        this.bus = bus;
    }

    @Override
    public void execute(final ShowNewFeedDataCommandRequest request) {
        // The event is posted last, so FeedUpdated listeners are notified only after both store
        // calls have finished.
        feedStore.makeAllVisible();
        feedStore.commitRevision();
        bus.post(new Events.FeedUpdated());
    }
}
