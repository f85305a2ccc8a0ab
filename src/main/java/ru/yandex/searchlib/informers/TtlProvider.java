package ru.yandex.searchlib.informers;

/**
 * Data that goes stale some time after it was received.
 */
public interface TtlProvider {
    long getTimestamp();
}
