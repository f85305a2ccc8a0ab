/*
 * Checked exception that IndexTransportClient.fetchIndex throws when the server answers 404.
 */
package ru.yandex.blackwolf.client;

public class IndexNotExistsException extends Exception {
    public IndexNotExistsException(String s) {
        super(s);
    }
}
