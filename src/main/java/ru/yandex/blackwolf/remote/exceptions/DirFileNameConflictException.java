/*
 * Permanent remote-call failure built from a message only, so getHttpStatusCode returns 0.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class DirFileNameConflictException extends PermanentException {
    
    public DirFileNameConflictException(String msg) {
        super(msg);
    }
    
}
