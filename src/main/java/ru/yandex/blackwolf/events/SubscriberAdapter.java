/*
 * Adapts ListenerDispatcher to EventSink. post hands the event to deliver, and dispatch forwards
 * it by calling the listener's own post.
 */
package ru.yandex.blackwolf.events;

import ru.yandex.blackwolf.util.ListenerDispatcher;

public class SubscriberAdapter extends ListenerDispatcher<EventSink, Event> implements EventSink {
    public SubscriberAdapter(EventSink block) {
        super(block);
    }

    @Override
    public void post(Event event) {
        deliver(event);
    }

    @Override
    protected void dispatch(EventSink listener, Event event) {
        listener.post(event);
    }
}
