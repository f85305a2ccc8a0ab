/*
 * A mutable slot holding one value of type T that can be read, replaced or cleared.
 */
package com.yandex.notes.library;

public interface ValueHolder<T> {
    T get();

    void set(T value);

    void clear();
}
