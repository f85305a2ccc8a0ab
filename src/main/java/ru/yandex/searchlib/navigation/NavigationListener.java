package ru.yandex.searchlib.navigation;

/**
 * Told what a (final) query navigates to; the action is null when it goes nowhere.
 */
public interface NavigationListener {
    void onNavigationAction(String query, NavigationAction action);
}
