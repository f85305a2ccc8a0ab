/*
 * Server IO failure with a fixed message, signalling that no token was found.
 */
package ru.yandex.blackwolf.rest;

import com.yandex.disk.rest.exceptions.ServerIOException;

public class TokenNotFoundException extends ServerIOException {

    public TokenNotFoundException() {
        super("Token not found");
    }
}
