package com.yandex.searchlib.reactive;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Subscription that groups others so one unsubscribe call cancels them all.
 */
public class CompositeSubscription implements Subscription {
    private final List<Subscription> subscriptions = Collections.synchronizedList(new LinkedList<Subscription>());

    @Override
    public void unsubscribe() {
        // Iterating a synchronized list is not itself locked, so the list's lock is held for the
        // loop.
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            // Cleared after the loop, so subscriptions added later are kept and are not cancelled by
            // this call.
            subscriptions.clear();
        }
    }

    public void add(final Subscription subscription) {
        subscriptions.add(subscription);
    }
}
