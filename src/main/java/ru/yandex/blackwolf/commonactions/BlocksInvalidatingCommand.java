/*
 * Base for commands that refresh feed blocks: invalidateBlocks queues an
 * InvalidateBlocksCommandRequest on the dispatcher and posts FeedRefreshed through an adapter
 * wrapped around the event sink.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.SubscriberAdapter;
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandRequest;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

public abstract class BlocksInvalidatingCommand<T extends CommandRequest> implements Command<T> {

    protected final RequestListener commandDispatcher;
    protected final SubscriberAdapter feedBlocks;

    public BlocksInvalidatingCommand(RequestListener commandDispatcher, EventSink eventSink) {
        this.commandDispatcher = commandDispatcher;
        feedBlocks = new SubscriberAdapter(eventSink);
    }

    /**
     * The request is queued before the event is posted. Nothing in this class calls this method;
     * subclasses choose when to call it.
     */
    protected void invalidateBlocks() {
        commandDispatcher.onRequest(new InvalidateBlocksCommandRequest());
        feedBlocks.post(new Events.FeedRefreshed());
    }
}
