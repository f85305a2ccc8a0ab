/*
 * Builds a SuggestsSource from provider, user id, state, statistics collector and futures manager;
 * composite builders call it once per child.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

public interface SuggestsSourceBuilder {
    SuggestsSource createSource(SuggestProvider provider, String userUid, SuggestState suggestState, RequestStatManager statsCollector, FuturesManager reporter);
}
