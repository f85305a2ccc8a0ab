package ru.yandex.blackwolf.routers;

/**
 * Opens the server search, inline or not.
 */
public interface VisibilityListener {
    void openServerSearch(boolean inline);
}
