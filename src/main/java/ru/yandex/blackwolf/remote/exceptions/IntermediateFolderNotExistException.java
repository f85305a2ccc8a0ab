/*
 * Permanent remote-call failure built from a message only, so getHttpStatusCode returns 0.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class IntermediateFolderNotExistException extends PermanentException {
    
    public IntermediateFolderNotExistException(String msg) {
        super(msg);
    }
    
}
