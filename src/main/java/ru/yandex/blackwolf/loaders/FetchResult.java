/*
 * Lifecycle states of a fetch; isInProgress is true for LOADING and REFRESHING and false for the
 * finished states OK, ERROR and CANCELLED.
 */
package ru.yandex.blackwolf.loaders;

public enum FetchResult {
    LOADING,
    REFRESHING,
    OK,
    ERROR,
    CANCELLED;

    public static boolean isInProgress(FetchResult result)
    {
        switch (result) {
            case LOADING:
                return true;
            case REFRESHING:
                return true;
            case OK:
                return false;
            case ERROR:
                return false;
            case CANCELLED:
                return false;
        }
        return false;
    }
}
