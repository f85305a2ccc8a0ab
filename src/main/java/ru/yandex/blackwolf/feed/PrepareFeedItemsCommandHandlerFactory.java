/*
 * Dagger factory for PrepareFeedItemsCommandHandler. get and createPrepareHandler delegate to the
 * static newInstance, which resolves the presenter provider and builds a new handler on each call.
 * The static create only stores the provider.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

public final class PrepareFeedItemsCommandHandlerFactory implements dagger.internal.Factory {
    private final Provider<ru.yandex.blackwolf.feed.ContentBlockGridPresenter> itemPreparerProvider;

    public PrepareFeedItemsCommandHandlerFactory(Provider<ru.yandex.blackwolf.feed.ContentBlockGridPresenter> itemPreparerProvider) {
        this.itemPreparerProvider = itemPreparerProvider;
    }

    /**
     * The provider is asked on every call, so whether handlers share one presenter depends on the
     * provider's scope.
     */
    public static ru.yandex.blackwolf.feed.PrepareFeedItemsCommandHandler newInstance(Provider<ru.yandex.blackwolf.feed.ContentBlockGridPresenter> itemPreparerProvider) {
        return new ru.yandex.blackwolf.feed.PrepareFeedItemsCommandHandler(
                itemPreparerProvider.get());
    }

    public static PrepareFeedItemsCommandHandlerFactory create(Provider<ru.yandex.blackwolf.feed.ContentBlockGridPresenter> itemPreparerProvider) {
        return new PrepareFeedItemsCommandHandlerFactory(itemPreparerProvider);
    }

    public ru.yandex.blackwolf.feed.PrepareFeedItemsCommandHandler createPrepareHandler() {
        return newInstance(itemPreparerProvider);
    }

    @Override
    public Object get() {
        return createPrepareHandler();
    }
}
