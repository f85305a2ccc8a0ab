/*
 * Permanent remote-call failure that takes only a message, so it never has a cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class FilesLimitExceededException extends PermanentException {
    
    public FilesLimitExceededException(String msg) {
        super(msg);
    }
    
}
