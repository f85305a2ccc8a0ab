package com.yandex.notes.library.storage;

/**
 * Subscription on some action.
 * Could be cancelled.
 */
public interface Subscription<T> {
    /**
     * Stops delivering results to the subscriber.
     */
    void unsubscribe();
}
