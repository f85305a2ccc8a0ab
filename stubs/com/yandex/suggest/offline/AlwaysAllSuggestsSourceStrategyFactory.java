/*
 * Stand-in for com.yandex.suggest.offline.AlwaysAllSuggestsSourceStrategyFactory (the maker's
 * offline-suggest module). The strategy that always asks all sources; the only one the stand-in
 * selector knows.
 */
package com.yandex.suggest.offline;

public class AlwaysAllSuggestsSourceStrategyFactory implements SuggestsSourceStrategyFactory {
}
