/*
 * Single-method consumer used for both results and errors of a chain.
 */
package com.yandex.pass.task;

public interface ResultCallback<T> {
    void accept(T t);
}
