/*
 * Contract the host context implements: two boolean search flags that can be read and written,
 * plus clearing the search history.
 */
package ru.yandex.searchlib.preferences.search;

public interface SearchSettingsProvider {

    void setSearchForApps(boolean value);

    void setSaveHistory(boolean value);

    void clearSearchHistory();

    boolean isSearchForApps();

    boolean isSaveHistory();
}
