/*
 * Checked exception for JSON that does not have the expected form, carrying either a message or a
 * wrapped cause.
 */
package ru.yandex.searchlib.json;

/**
 * JSON of an unexpected form.
 */
public class JsonException extends Exception {

    public JsonException(final String message) {
        super(message);
    }

    public JsonException(final Throwable cause) {
        super(cause);
    }
}
