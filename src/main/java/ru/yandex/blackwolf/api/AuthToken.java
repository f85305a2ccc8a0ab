/*
 * Wraps an authentication token and exposes its string form through getValue.
 */
package ru.yandex.blackwolf.api;

public interface AuthToken {

    String getValue();
}
