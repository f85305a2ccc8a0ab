/*
 * Permanent remote-call failure with only a message constructor, so it never carries a cause.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class PublishForbiddenException extends PermanentException {
    
    public PublishForbiddenException(String msg) {
        super(msg);
    }
    
}
