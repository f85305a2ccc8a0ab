/*
 * Contract every suggests source implements: fetch a SourceResult for text and a number, report
 * its name, add or delete a suggest, and reset.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.model.PlainSuggest;

/**
 * Источник саджестов.
 */
public interface SuggestsSource {
    /**
     * Implementations name the second parameter differently; the mixer and SWYT sources pass it on
     * unchanged.
     */
    SourceResult getSuggests(String s, int position) throws SuggestsSourceException, InterruptedException;

    String getName();

    void deleteSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException;

    void reset();

    void addSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException;
}
