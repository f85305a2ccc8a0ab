/*
 * Checked exception carrying only a message, with no cause.
 */
package ru.yandex.blackwolf.upload;

public class UploadFailedException extends Exception {
    public UploadFailedException(String message) {
        super(message);
    }
}
