/*
 * The two kinds of failure a refresh can report: network or server.
 */
package com.yandex.notes.library;

public enum RefreshError {
    NetworkError, ServerError
}
