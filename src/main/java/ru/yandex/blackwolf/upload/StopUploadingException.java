/*
 * Checked exception wrapping another exception; its message is the cause's string form.
 */
package ru.yandex.blackwolf.upload;

public class StopUploadingException extends Exception {
    public StopUploadingException(Exception cause) {
        super(cause);
    }
}
