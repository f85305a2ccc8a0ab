package com.yandex.searchlib.reactive;

/**
 * A subscription that can be cancelled: after unsubscribe nothing more is delivered.
 */
public interface Subscription {
    void unsubscribe();
}
