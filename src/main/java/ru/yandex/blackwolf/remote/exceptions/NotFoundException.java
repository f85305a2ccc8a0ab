/*
 * Permanent remote-call failure that can be built from either a message or a cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class NotFoundException extends PermanentException {
    
    public NotFoundException(String msg) {
        super(msg);
    }
    
    public NotFoundException(Throwable e) {
        super(e);
    }
    
}
