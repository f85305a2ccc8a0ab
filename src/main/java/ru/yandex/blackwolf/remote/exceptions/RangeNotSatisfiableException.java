/*
 * Permanent remote-call failure built from a message only, so getHttpStatusCode returns 0.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class RangeNotSatisfiableException extends PermanentException {
    
    public RangeNotSatisfiableException(String msg) {
        super(msg);
    }
    
}
