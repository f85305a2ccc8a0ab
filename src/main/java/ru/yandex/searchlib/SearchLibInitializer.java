package ru.yandex.searchlib;

/**
 * Initialises the library late, on the first use, when the app has not done it in
 * Application.onCreate.
 */
interface SearchLibInitializer {
    void initialize();
}
