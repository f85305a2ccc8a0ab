package ru.yandex.blackwolf.remote.exceptions;

/**
 * The server could not be reached or the answer could not be read (an I/O failure on the way).
 */
public class ConnectionException extends TemporaryException {

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectionException(Throwable e) {
        super(e);
    }
}
