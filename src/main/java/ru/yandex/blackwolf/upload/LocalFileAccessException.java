/*
 * Checked exception for failures reaching a local file, optionally wrapping the IOException behind
 * it.
 */
package ru.yandex.blackwolf.upload;

import java.io.IOException;

class LocalFileAccessException extends Exception {
    public LocalFileAccessException(String message) {
        super(message);
    }

    public LocalFileAccessException(String message, IOException cause) {
        super(message, cause);
    }
}
