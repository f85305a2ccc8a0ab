/*
 * Builds SearchViewerLoader instances for dependency injection from eleven providers. create()
 * wraps the providers into a factory without resolving any of them. provide(), get() and the
 * static provideInstance() all take one construction path: each provider is resolved and its value
 * is passed to the SearchViewerLoader constructor in a fixed order. Nothing is cached here, so
 * each call returns a new loader and calls get() on every provider again. Whether those providers
 * hand back shared objects depends on how they were bound, not on this class.
 */
package ru.yandex.blackwolf.search.viewer;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.files.FilesProvider;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider;
import ru.yandex.blackwolf.search.SearchManager;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.ToastPresenter;
import ru.yandex.blackwolf.viewer.actions.ViewerActions;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory;

public final class ViewerFactory implements Factory {
    /**
     * Providers are stored unresolved; get() is called on them only when a loader is built, never
     * when the factory itself is constructed.
     */
    private final Provider<NetworkState> connectivityProvider;
    private final Provider<FilesProvider> filesProvider;
    private final Provider<ToastPresenter> toastPresenterProvider;
    private final Provider<SearchManager> searchProvider;
    private final Provider<EventRegistrar> statsProvider;
    private final Provider<AppDataComponent> dataProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<ViewerActions> viewerConfigProvider;
    private final Provider<ViewerOptionsProvider> galleryViewerProvider;
    private final Provider<FileDeleteProcessorDelegate> fileDeleteDelegateProvider;
    private final Provider<ViewerPresenterFactory> viewerUiProvider;

    /**
     * Only assigns fields, so creating the factory does not touch the dependency graph or build
     * any of the loader's collaborators.
     */
    public ViewerFactory(Provider<NetworkState> connectivityProvider, Provider<FilesProvider> filesProvider,
                         Provider<ToastPresenter> toastPresenterProvider, Provider<SearchManager> searchProvider,
                         Provider<EventRegistrar> statsProvider, Provider<AppDataComponent> dataProvider,
                         Provider<RequestListener> serviceProvider, Provider<ViewerActions> viewerConfigProvider,
                         Provider<ViewerOptionsProvider> galleryViewerProvider,
                         Provider<FileDeleteProcessorDelegate> fileDeleteDelegateProvider,
                         Provider<ViewerPresenterFactory> viewerUiProvider) {
        this.connectivityProvider = connectivityProvider;
        this.filesProvider = filesProvider;
        this.toastPresenterProvider = toastPresenterProvider;
        this.searchProvider = searchProvider;
        this.statsProvider = statsProvider;
        this.dataProvider = dataProvider;
        this.serviceProvider = serviceProvider;
        this.viewerConfigProvider = viewerConfigProvider;
        this.galleryViewerProvider = galleryViewerProvider;
        this.fileDeleteDelegateProvider = fileDeleteDelegateProvider;
        this.viewerUiProvider = viewerUiProvider;
    }

    /**
     * Resolves each provider once, in argument order from connectivity to viewer UI, and passes
     * the values positionally. A provider that returns null has that null handed to the loader
     * unchecked.
     */
    public static SearchViewerLoader provideInstance(Provider<NetworkState> connectivityProvider,
                                                     Provider<FilesProvider> filesProvider,
                                                     Provider<ToastPresenter> toastPresenterProvider,
                                                     Provider<SearchManager> searchProvider,
                                                     Provider<EventRegistrar> statsProvider,
                                                     Provider<AppDataComponent> dataProvider,
                                                     Provider<RequestListener> serviceProvider,
                                                     Provider<ViewerActions> viewerConfigProvider,
                                                     Provider<ViewerOptionsProvider> galleryViewerProvider,
                                                     Provider<FileDeleteProcessorDelegate> fileDeleteDelegateProvider,
                                                     Provider<ViewerPresenterFactory> viewerUiProvider) {
        // Every argument type differs, so a reordering mistake between this call and the
        // constructor's parameter list shows up as a compile error rather than a silent swap.
        return new SearchViewerLoader(connectivityProvider.get(), filesProvider.get(), toastPresenterProvider.get(),
                searchProvider.get(), statsProvider.get(), dataProvider.get(), serviceProvider.get(),
                viewerConfigProvider.get(), galleryViewerProvider.get(), fileDeleteDelegateProvider.get(),
                viewerUiProvider.get());
    }

    /**
     * Static counterpart of the constructor; it calls get() on none of the providers, so it can be
     * used before they are able to produce values.
     */
    public static ViewerFactory create(Provider<NetworkState> connectivityProvider,
                                       Provider<FilesProvider> filesProvider,
                                       Provider<ToastPresenter> toastPresenterProvider,
                                       Provider<SearchManager> searchProvider,
                                       Provider<EventRegistrar> statsProvider,
                                       Provider<AppDataComponent> dataProvider,
                                       Provider<RequestListener> serviceProvider,
                                       Provider<ViewerActions> viewerConfigProvider,
                                       Provider<ViewerOptionsProvider> galleryViewerProvider,
                                       Provider<FileDeleteProcessorDelegate> fileDeleteDelegateProvider,
                                       Provider<ViewerPresenterFactory> viewerUiProvider) {
        return new ViewerFactory(connectivityProvider, filesProvider, toastPresenterProvider, searchProvider, statsProvider, dataProvider,
                serviceProvider, viewerConfigProvider, galleryViewerProvider, fileDeleteDelegateProvider, viewerUiProvider);
    }

    /**
     * Delegates to the static path with this factory's stored providers, so both entry points
     * build loaders identically.
     */
    public SearchViewerLoader provide() {
        return provideInstance(connectivityProvider, filesProvider, toastPresenterProvider, searchProvider, statsProvider, dataProvider,
                serviceProvider, viewerConfigProvider, galleryViewerProvider, fileDeleteDelegateProvider, viewerUiProvider);
    }

    /**
     * Untyped Factory entry point; callers receive the loader as Object and must cast it to
     * SearchViewerLoader.
     */
    @Override
    public Object get() {
        return provide();
    }
}
