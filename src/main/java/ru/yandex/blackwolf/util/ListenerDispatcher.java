/*
 * Queues events in a LinkedHashSet and delivers them to one fixed target through the subclass's
 * dispatch.
 */
package ru.yandex.blackwolf.util;

import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class ListenerDispatcher<P, E> {
    private final LinkedHashSet<E> pending;
    private final P target;

    public ListenerDispatcher(P listen) {
        this.target = listen;
        this.pending = new LinkedHashSet();
    }

    protected abstract void dispatch(P p, E e);

    /**
     * Events go out in the order first queued, and an event equal to one already queued is
     * dropped. dispatch must not enqueue, because changing the set during this loop makes the
     * iterator fail.
     */
    public void flush() {
        Iterator<E> it = this.pending.iterator();
        while (it.hasNext()) {
            dispatch(this.target, it.next());
        }
        // The set is cleared only after every dispatch returns; if dispatch throws, all queued
        // events stay, including those already delivered.
        this.pending.clear();
    }

    protected void enqueue(E event) {
        this.pending.add(event);
    }

    /**
     * Queues the event and dispatches everything queued at once.
     */
    protected void deliver(E event) {
        enqueue(event);
        flush();
    }
}
