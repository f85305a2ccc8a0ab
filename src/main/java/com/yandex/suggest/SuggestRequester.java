package com.yandex.suggest;

/**
 * Asks the suggest server for one query ahead of time, for the user it was made for.
 */
public interface SuggestRequester {
    void request(String query);
}
