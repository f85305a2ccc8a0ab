/*
 * Permanent remote-call failure that can be built from a message or from a wrapped cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class ConflictException extends PermanentException {
    
    public ConflictException(String msg) {
        super(msg);
    }
    
    public ConflictException(Throwable e) {
        super(e);
    }
    
}
