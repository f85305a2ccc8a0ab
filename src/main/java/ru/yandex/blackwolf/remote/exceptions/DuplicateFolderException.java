/*
 * Permanent remote-call failure with a message-only constructor, so it never carries a cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class DuplicateFolderException extends PermanentException {
    
    public DuplicateFolderException(String msg) {
        super(msg);
    }
    
}
