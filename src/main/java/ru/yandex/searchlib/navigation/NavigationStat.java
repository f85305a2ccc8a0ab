package ru.yandex.searchlib.navigation;

/**
 * Reports that a query offered a choice of apps to open.
 */
public interface NavigationStat {
    void reportNavigateWithChooser(String kind, String query, String[] packages, boolean fromMainScreen);
}
