package ru.yandex.searchlib;

/**
 * The library was used before it was initialised, or initialised twice.
 */
public class SearchLibInitException extends IllegalStateException {

    SearchLibInitException(final String message) {
        super(message);
    }

    /**
     * @param initializerFound whether a late initialiser was there to try
     * @param threadId         the thread the library was used on
     */
    static SearchLibInitException create(final String message, final boolean initializerFound,
                                         final long threadId) {
        return new SearchLibInitException(message + " (initializer "
                + (initializerFound ? "found" : "not found") + ", thread " + threadId + ")");
    }
}
