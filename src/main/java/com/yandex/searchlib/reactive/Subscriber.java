package com.yandex.searchlib.reactive;

/**
 * Receives the result of an observable, or its error.
 */
public interface Subscriber<T> {
    void onResult(T result);

    void onError(Throwable e);
}
