/*
 * Lets callers set the query that is shown as the single trend suggestion.
 */
package ru.yandex.searchlib.search.suggest;

public interface FirstLineSuggestHolder {
    void setQuery(String query);
}
