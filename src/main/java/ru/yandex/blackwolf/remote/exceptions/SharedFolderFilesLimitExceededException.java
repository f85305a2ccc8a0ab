/*
 * Permanent remote-call failure with a message-only constructor and no cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class SharedFolderFilesLimitExceededException extends PermanentException {
    
    public SharedFolderFilesLimitExceededException(String msg) {
        super(msg);
    }
    
}
