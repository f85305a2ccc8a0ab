package com.yandex.notes.library.storage;

/**
 * Subscription on some action.
 * Could be executed.
 */
public interface Subscription<T> {
    /**
     * Executes subscribed action.
     */
    void execute();
}
