/*
 * Stand-in for com.yandex.disk.rest.exceptions.WrongMethodException of the maker's REST client library
 * (not served). Written from its caller (ru.yandex.blackwolf.remote.RemoteRepo.getOperation): raised by
 * RestClient.getOperation(Link) for a link that is not to be fetched with GET.
 */
package com.yandex.disk.rest.exceptions;

public class WrongMethodException extends ServerIOException {

    public WrongMethodException(String message) {
        super(message);
    }
}
