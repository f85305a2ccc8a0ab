/*
 * Permanent remote-call failure with a fixed message, built with no arguments, for when the server
 * cannot store the request's data.
 */
package ru.yandex.blackwolf.remote.webdav;

import ru.yandex.blackwolf.remote.exceptions.PermanentException;

public class InsufficientStorageException extends PermanentException {
    public InsufficientStorageException() {
        super("The server is unable to store the representation needed to complete the request");
    }
}
