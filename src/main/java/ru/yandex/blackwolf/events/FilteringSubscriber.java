package ru.yandex.blackwolf.events;

/**
 * Dispatches DirectEvent events itself, the rest are forwarded to the
 * next sink.
 */
public class FilteringSubscriber extends SubscriberAdapter {
    private final EventSink next;

    public FilteringSubscriber(EventSink block) {
        super(block);
        // The same sink is both the dispatch target of the parent and the forwarding target, so
        // both paths reach block.
        this.next = block;
    }

    @Override
    public void post(Event event) {
        // DirectEvent instances take the parent's deliver path; every other event skips it and
        // goes straight to next.
        if (event instanceof DirectEvent) {
            // Deliver the event directly
            deliver(event);
            return;
        }

        next.post(event);
    }
}
