/*
 * Base for source builders that need an executor provider. It reads the provider from an internal
 * provider's parameters, and for any other provider it creates a new CachedExecutorProvider on
 * each call.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.util.CachedExecutorProvider;

public abstract class ProviderSourceBase implements SuggestsSourceBuilder {

    protected CachedExecutorProvider getSettings(SuggestProvider suggestProvider) {
        if (suggestProvider instanceof SuggestProviderInternal) {
            return ((SuggestProviderInternal) suggestProvider).getParameters().executorProvider;
        }

        return new CachedExecutorProvider();
    }
}
