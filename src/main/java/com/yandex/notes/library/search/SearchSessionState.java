/*
 * Lifecycle of one search session: running, completed or canceled.
 */
package com.yandex.notes.library.search;

public enum SearchSessionState {
    RUNNING,
    COMPLETED,
    CANCELED;

}
