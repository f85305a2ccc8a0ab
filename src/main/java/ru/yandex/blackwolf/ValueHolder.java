package ru.yandex.blackwolf;

/**
 * Holds one value until it is invalidated.
 */
public class ValueHolder<T> {

    private volatile T value;

    public void invalidate() {
        value = null;
    }
}
