/*
 * Declares the blocking network operations of one suggest session: fetching suggests for a text,
 * and deleting or adding one suggest.
 */
package com.yandex.suggest;

import com.yandex.searchlib.network2.BadResponseCodeException;
import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.suggest.model.PlainSuggest;

import java.io.IOException;

/**
 * Online suggests of one session; every call blocks on the network (worker thread only).
 */
public interface SuggestSession {

    /**
     * The provider's requester calls this with the query's own length as the limit.
     */
    SuggestResponse getSuggests(String text, int limit)
            throws InterruptedException, IncorrectResponseException, BadResponseCodeException, IOException;

    void deleteSuggest(PlainSuggest suggest)
            throws IncorrectResponseException, BadResponseCodeException, IOException, InterruptedException;

    void addSuggest(PlainSuggest suggest)
            throws IncorrectResponseException, BadResponseCodeException, IOException, InterruptedException;
}
