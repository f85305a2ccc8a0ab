/*
 * Single-method callback invoked once some work is done.
 */
package ru.yandex.blackwolf.ui;

public interface SimpleCallback {
    void onDone();
}
