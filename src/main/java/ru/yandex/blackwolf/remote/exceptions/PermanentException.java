/*
 * Base of the permanent group of remote failures, beside TemporaryException; it can be built from
 * a message or a cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class PermanentException extends RemoteExecutionException {
    
    public PermanentException(String msg) {
        super(msg);
    }
    
    public PermanentException(Throwable e) {
        super(e);
    }
    
    
}
