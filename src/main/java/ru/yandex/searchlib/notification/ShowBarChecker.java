package ru.yandex.searchlib.notification;

/**
 * Decides which app on the device shows the search bar (only one of them does).
 */
public interface ShowBarChecker {
    /**
     * @param packageName the app asking
     * @return whether that app should show the bar
     */
    boolean shouldShowBar(String packageName);
}
