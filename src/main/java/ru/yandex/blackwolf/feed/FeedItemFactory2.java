/*
 * Creates a PhotoSelectionLoader for a given selection key. The Diagnostics object, the
 * FeedBlockDao and the Android Context are taken from injected providers when create is called,
 * not when the factory is built.
 */
package ru.yandex.blackwolf.feed;

public final class FeedItemFactory2 {
    private final javax.inject.Provider<ru.yandex.blackwolf.util.Diagnostics> preferencesProvider;
    private final javax.inject.Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider;
    private final javax.inject.Provider<android.content.Context> contextProvider;

    @javax.inject.Inject
    public FeedItemFactory2(javax.inject.Provider<ru.yandex.blackwolf.util.Diagnostics> preferencesProvider,
                            javax.inject.Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider,
                            javax.inject.Provider<android.content.Context> contextProvider) {
        this.preferencesProvider = preferencesProvider;
        this.feedStoreProvider = feedStoreProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Each call asks every provider for a value, so whether loaders share dependencies depends on
     * how those providers are scoped.
     */
    public PhotoSelectionLoader create(long selectionKey) {
        return new PhotoSelectionLoader(selectionKey,
                preferencesProvider.get(), feedStoreProvider.get(), contextProvider.get());
    }
}
