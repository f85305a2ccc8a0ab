/*
 * Supplies the suggest mixer with the shared FirstLineSuggestSource and takes no input from the
 * provider, name, state or managers it receives. Every build therefore reuses the same source and
 * the query set on it.
 */
package ru.yandex.searchlib.search.suggest;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

class FirstLineSuggestSourceBuilder implements SuggestsSourceBuilder {
    @Override
    public SuggestsSource createSource(SuggestProvider provider, String name, SuggestState state,
                                       RequestStatManager statManager,
                                       FuturesManager futuresManager) {
        return FirstLineSuggestSource.INSTANCE;
    }
}
