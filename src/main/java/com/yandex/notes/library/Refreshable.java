/*
 * A single hook that asks the implementer to refresh itself.
 */
package com.yandex.notes.library;

public interface Refreshable {
    void refresh();
}
