/*
 * Dagger factory that creates a LegacyFeedBuilder from four providers: Resources, DateWindow,
 * FeedBlockDao and Credentials2. get and createFeedBuilder go through the static newInstance,
 * which resolves each provider on every call, so every call yields a new builder with its own
 * mutable build state. The static create only stores the providers.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

public final class LegacyFeedBuilderFactory implements dagger.internal.Factory {
    private final Provider<android.content.res.Resources> resourcesProvider;
    /**
     * Supplies the DateWindow that the builder uses for its today and yesterday boundaries.
     */
    private final Provider<ru.yandex.blackwolf.provider.DateWindow> contentProvider;
    private final Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider;
    /**
     * Supplies the Credentials2 that the builder compares against each block's modifier to hide
     * the user's own name and avatar.
     */
    private final Provider<ru.yandex.blackwolf.Credentials2> settingsProvider;

    public LegacyFeedBuilderFactory(Provider<android.content.res.Resources> resourcesProvider,
                                    Provider<ru.yandex.blackwolf.provider.DateWindow> contentProvider,
                                    Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider,
                                    Provider<ru.yandex.blackwolf.Credentials2> settingsProvider) {
        this.resourcesProvider = resourcesProvider;
        this.contentProvider = contentProvider;
        this.feedStoreProvider = feedStoreProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Providers are resolved in the builder constructor's order: resources, date window, store,
     * credentials.
     */
    public static ru.yandex.blackwolf.feed.LegacyFeedBuilder newInstance(Provider<android.content.res.Resources> resourcesProvider, Provider<ru.yandex.blackwolf.provider.DateWindow> contentProvider, Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider, Provider<ru.yandex.blackwolf.Credentials2> settingsProvider) {
        return new ru.yandex.blackwolf.feed.LegacyFeedBuilder(
                resourcesProvider.get(), contentProvider.get(), feedStoreProvider.get(), settingsProvider.get());
    }

    public static LegacyFeedBuilderFactory create(Provider<android.content.res.Resources> resourcesProvider, Provider<ru.yandex.blackwolf.provider.DateWindow> contentProvider, Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider, Provider<ru.yandex.blackwolf.Credentials2> settingsProvider) {
        return new LegacyFeedBuilderFactory(resourcesProvider, contentProvider, feedStoreProvider, settingsProvider);
    }

    public ru.yandex.blackwolf.feed.LegacyFeedBuilder createFeedBuilder() {
        return newInstance(resourcesProvider, contentProvider, feedStoreProvider, settingsProvider);
    }

    @Override
    public Object get() {
        return createFeedBuilder();
    }
}
