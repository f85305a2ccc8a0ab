/*
 * Permanent remote-call failure that can be built from a message or from a wrapped cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class ForbiddenException extends PermanentException {
    
    public ForbiddenException(String msg) {
        super(msg);
    }
    
    public ForbiddenException(Throwable e) {
        super(e);
    }
    
}
