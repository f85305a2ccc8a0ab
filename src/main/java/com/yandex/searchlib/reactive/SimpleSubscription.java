/*
 * Thin handle over a SubscriptionAction: subscribe schedules the action on its observable's
 * subscribe executor, and unsubscribe cancels delivery of its callback.
 */
package com.yandex.searchlib.reactive;

public class SimpleSubscription implements Subscription {
    private final Observable.SubscriptionAction<?> action;

    public SimpleSubscription(final Observable.SubscriptionAction<?> action) {
        this.action = action;
    }

    @Override
    public void unsubscribe() {
        action.cancel();
    }

    public SimpleSubscription subscribe() {
        action.schedule();
        return this;
    }
}
