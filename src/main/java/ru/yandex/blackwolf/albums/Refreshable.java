/*
 * Contract for a single sync() action that takes no arguments and returns nothing.
 */
package ru.yandex.blackwolf.albums;

public interface Refreshable {
    void sync();
}
