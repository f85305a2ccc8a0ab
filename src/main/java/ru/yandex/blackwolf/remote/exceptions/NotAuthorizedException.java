/*
 * Permanent remote-call failure built from a message or from a wrapped Throwable cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class NotAuthorizedException extends PermanentException {
    
    public NotAuthorizedException(String msg) {
        super(msg);
    }
    
    public NotAuthorizedException(Throwable e) {
        super(e);
    }
    
}
