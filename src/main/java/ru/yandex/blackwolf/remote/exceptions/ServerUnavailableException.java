/*
 * Temporary remote-call failure built from a message only, so getHttpStatusCode returns 0.
 */
package ru.yandex.blackwolf.remote.exceptions;

public class ServerUnavailableException extends TemporaryException {
    
    public ServerUnavailableException(String msg) {
        super(msg);
    }
    
}
