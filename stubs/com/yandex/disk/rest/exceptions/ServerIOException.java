/*
 * Stand-in for com.yandex.disk.rest.exceptions.ServerIOException of the maker's REST client library
 * (not served). Written from its callers (ru.yandex.blackwolf.rest.TokenNotFoundException, RemoteRepo,
 * the remote/*Api interfaces): a request that reached the server but failed there. Not an IOException:
 * callers catch the two apart.
 */
package com.yandex.disk.rest.exceptions;

public class ServerIOException extends Exception {

    public ServerIOException() {
    }

    public ServerIOException(String message) {
        super(message);
    }

    public ServerIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
