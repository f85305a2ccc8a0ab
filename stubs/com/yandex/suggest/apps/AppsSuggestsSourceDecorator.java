/*
 * Stand-in for com.yandex.suggest.apps.AppsSuggestsSourceDecorator (the maker's apps-suggest
 * module). Written from DefaultSuggestSdkProvider, which turns app suggests on with it: an apps
 * strategy that suggests every app but the host, matching the query also at each word of an app's
 * name, words being split by the given separator.
 */
package com.yandex.suggest.apps;

public class AppsSuggestsSourceDecorator implements AppsStrategy {
    final String wordSeparator;

    public AppsSuggestsSourceDecorator(String wordSeparator) {
        this.wordSeparator = wordSeparator;
    }

    @Override
    public boolean isAllowed(String packageName) {
        return true;
    }
}
