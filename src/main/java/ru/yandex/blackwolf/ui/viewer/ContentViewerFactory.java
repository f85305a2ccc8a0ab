/*
 * Creates a SearchResultLoader for a pair of content requests. It asks each of four injected
 * providers for a value at every createLoader call, not at construction, so the factory can be
 * injected before the context, event bus, search storage and search manager are needed.
 */
package ru.yandex.blackwolf.ui.viewer;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.search.SearchManager;
import ru.yandex.blackwolf.search.SearchStorage;

public final class ContentViewerFactory {

    private final Provider<Context> contextProvider;
    private final Provider<EventRegistrar> eventBusProvider;
    private final Provider<SearchStorage> searchStorageProvider;
    private final Provider<SearchManager> searchManagerProvider;

    @Inject
    public ContentViewerFactory(
            Provider<Context> contextProvider,
            Provider<EventRegistrar> eventBusProvider,
            Provider<SearchStorage> searchStorageProvider,
            Provider<SearchManager> searchManagerProvider
    ) {
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.searchStorageProvider = searchStorageProvider;
        this.searchManagerProvider = searchManagerProvider;
    }

    /**
     * request and upper are passed through unchanged and in that order. Whether get() returns a
     * shared or a new object depends on each provider's binding.
     */
    public SearchResultLoader createLoader(ContentRequest request, ContentRequest upper) {
        return new SearchResultLoader(
                request,
                upper,
                contextProvider.get(),
                eventBusProvider.get(),
                searchStorageProvider.get(),
                searchManagerProvider.get()
        );
    }
}
