package ru.yandex.blackwolf.gallery.data.provider;

import java.io.Closeable;

/**
 * Adds deactivate() to Closeable. close() keeps the Closeable contract and may throw IOException.
 */
public interface OpenCloseable extends Closeable {
    void deactivate();
}
