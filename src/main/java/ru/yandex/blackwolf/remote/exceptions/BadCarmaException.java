/*
 * Remote-call failure in the permanent group, built from a message or from a wrapped cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class BadCarmaException extends PermanentException {
    
    public BadCarmaException(String msg) {
        super(msg);
    }
    
    public BadCarmaException(Throwable e) {
        super(e);
    }
    
}
