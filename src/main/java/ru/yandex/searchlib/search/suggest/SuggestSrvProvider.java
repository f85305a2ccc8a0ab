/*
 * Supplies the suggest server URL used when the Suggest SDK is configured.
 */
package ru.yandex.searchlib.search.suggest;

public interface SuggestSrvProvider {
    String getUrl();
}
