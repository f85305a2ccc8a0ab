/*
 * Stand-in for com.yandex.suggest.offline.SuggestsSourceStrategyFactory (the maker's offline-suggest
 * module, not in the source). Written from its caller SuggestsSourceBuildersComposer: marks the
 * strategy by which OfflineSelectorSuggestsSourceBuilder picks between online and offline sources.
 */
package com.yandex.suggest.offline;

public interface SuggestsSourceStrategyFactory {
}
