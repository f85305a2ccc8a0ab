package ru.yandex.blackwolf.util;

import java.lang.ref.WeakReference;

/**
 * Holds a value without keeping it alive: get() gives null once the value has been collected.
 */
public class WeakHolder<T> extends WeakReference<T> {

    public WeakHolder(T value) {
        super(value);
    }
}
