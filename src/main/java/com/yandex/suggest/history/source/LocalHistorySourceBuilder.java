/*
 * Builds LocalHistorySource after filling in the default limits; its setters return this builder
 * type for chaining.
 */
package com.yandex.suggest.history.source;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.history.puller.HistoryStorage;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

public class LocalHistorySourceBuilder extends BaseHistorySourceBuilder {

    @Override
    public SuggestsSource createSource(SuggestProvider provider,
                                       String sessionId,
                                       SuggestState suggestState,
                                       RequestStatManager statManager,
                                       FuturesManager futuresManager) {
        // The defaults must be applied before the limits are read, otherwise the unset value -1
        // reaches the source.
        applyDefaults();
        return new LocalHistorySource(getStorage(), suggestState, getFullLimit(), getShortLimit());
    }

    @Override
    public BaseHistorySourceBuilder withFullLimit(int limit) {
        // The typed setter calls the base withFullLimit through super, so there is no recursion
        // back into this override.
        return setFullLimit(limit);
    }

    @Override
    public BaseHistorySourceBuilder withStorage(HistoryStorage storage) {
        return setStorage(storage);
    }

    @Override
    protected void applyDefaults() {
        super.applyDefaults();
    }

    public LocalHistorySourceBuilder setFullLimit(int limit) {
        super.withFullLimit(limit);
        return this;
    }

    public LocalHistorySourceBuilder setStorage(HistoryStorage storage) {
        super.withStorage(storage);
        return this;
    }
}
