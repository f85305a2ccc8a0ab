/*
 * Creates a SuggestsController for a provider and a statistics collector.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.stats.RequestStatManager;

public interface SuggestsControllerFactory {
    SuggestsController createController(SuggestProvider provider, RequestStatManager statsCollector);
}
