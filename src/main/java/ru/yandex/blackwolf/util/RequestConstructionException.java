/*
 * Unchecked IllegalStateException subtype adding no message, cause or members.
 */
package ru.yandex.blackwolf.util;

public final class RequestConstructionException extends IllegalStateException {}
