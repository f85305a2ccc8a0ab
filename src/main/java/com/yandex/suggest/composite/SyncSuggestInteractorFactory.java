/*
 * Creates a new SyncSuggestInteractor on each call, passing the provider and stat manager through.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.stats.RequestStatManager;

public class SyncSuggestInteractorFactory implements SuggestsControllerFactory {
    @Override
    public SuggestsController createController(SuggestProvider provider, RequestStatManager statManager) {
        return new SyncSuggestInteractor(provider, statManager);
    }
}
