/*
 * Contract for obtaining a settings-specific suggest provider, sending suggest requests, exposing
 * the first-line trend holder and pausing or resuming app suggestions.
 */
package ru.yandex.searchlib.search.suggest;

import com.yandex.suggest.SuggestProvider;

import ru.yandex.searchlib.search.SearchSettings;

public interface SuggestSdkProvider {
    SuggestProvider getSuggestProvider(SearchSettings settings);

    void initLogging();

    void requestSuggest(String query);

    FirstLineSuggestHolder getFirstLineSuggestHolder();

    void pauseAppsSuggests();

    void resumeAppsSuggests();
}
