package com.yandex.suggest;

/**
 * Entry point of the suggest SDK for one configuration; made by SuggestSdk.
 */
public interface SuggestProvider {
    /**
     * Warms the provider up before a query is typed (starts the executors).
     */
    void prepareForQuery();

    SuggestRequester getSuggestRequester(UserIdentity userIdentity);
}
