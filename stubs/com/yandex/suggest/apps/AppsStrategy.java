/*
 * Stand-in for com.yandex.suggest.apps.AppsStrategy (the maker's apps-suggest module, not in the
 * source). Written from SuggestsSourceBuildersComposer: decides which installed apps may be
 * suggested.
 */
package com.yandex.suggest.apps;

public interface AppsStrategy {
    boolean isAllowed(String packageName);
}
