package ru.yandex.blackwolf;

/**
 * Single-method check, handed out by AppComponent.getFingerprintFlag, that reports whether
 * something is available.
 */
public interface Availability {

    boolean isAvailable();
}
