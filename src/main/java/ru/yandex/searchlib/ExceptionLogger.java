package ru.yandex.searchlib;

/**
 * Reports exceptions the library catches and goes on after.
 */
public interface ExceptionLogger {
    void logException(Throwable e);
}
