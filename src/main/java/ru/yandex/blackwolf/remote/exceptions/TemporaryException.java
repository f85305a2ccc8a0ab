/*
 * Base of the temporary group of remote failures, separate from PermanentException; it can be
 * built from a message, a cause or both.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class TemporaryException extends RemoteExecutionException {
    
    public TemporaryException(String msg) {
        super(msg);
    }
    
    public TemporaryException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public TemporaryException(Throwable e) {
        super(e);
    }
}
