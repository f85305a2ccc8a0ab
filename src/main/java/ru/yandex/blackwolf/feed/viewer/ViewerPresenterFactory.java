/*
 * Dagger factory that builds a FeedViewerPresenter from twelve injected providers. create or the
 * constructor only stores the providers; get routes through createViewer into the static
 * newInstance, which calls get() on each provider once and passes the twelve results positionally
 * to the presenter constructor. Nothing is cached here, so every get() yields a new presenter,
 * while each provider alone decides whether the dependency it returns is shared or freshly made.
 */
package ru.yandex.blackwolf.feed.viewer;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.feed.FeedMediaItemFactory;
import ru.yandex.blackwolf.feed.data.FeedProvider;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.ToastPresenter;
import ru.yandex.blackwolf.viewer.actions.ViewerActions;

public final class ViewerPresenterFactory implements Factory {

    /**
     * The types of these providers, in this declaration order, mirror the FeedViewerPresenter
     * constructor parameters; adding a dependency means keeping the fields, the constructor,
     * newInstance, create and createViewer in the same order.
     */
    private final Provider<FeedProvider> feedDataProvider;
    private final Provider<FeedMediaItemFactory> feedControllerProvider;
    private final Provider<NetworkState> connectivityProvider;
    private final Provider<EventRegistrar> appSettingsProvider;
    private final Provider<ToastPresenter> uiControllerProvider;
    private final Provider<SingleViewerToggles> actionsDispatcherProvider;
    private final Provider<AppDataComponent> dataStoreProvider;
    private final Provider<RequestListener> serviceManagerProvider;
    private final Provider<ViewerOptionsProvider> galleryViewerProvider;
    private final Provider<ViewerActions> viewerModelProvider;
    private final Provider<FileDeleteProcessorDelegate> fileDeleteProcessorProvider;
    /**
     * Fully qualified because this class has the same simple name as the viewer fragment's
     * ViewerPresenterFactory type, which an import could not resolve.
     */
    private final Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> viewerViewProvider;

    /**
     * Only stores the providers; no provider's get() runs until a presenter is requested.
     */
    public ViewerPresenterFactory(
            Provider<FeedProvider> feedDataProvider,
            Provider<FeedMediaItemFactory> feedControllerProvider,
            Provider<NetworkState> connectivityProvider,
            Provider<EventRegistrar> appSettingsProvider,
            Provider<ToastPresenter> uiControllerProvider,
            Provider<SingleViewerToggles> actionsDispatcherProvider,
            Provider<AppDataComponent> dataStoreProvider,
            Provider<RequestListener> serviceManagerProvider,
            Provider<ViewerOptionsProvider> galleryViewerProvider,
            Provider<ViewerActions> viewerModelProvider,
            Provider<FileDeleteProcessorDelegate> fileDeleteProcessorProvider,
            Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> viewerViewProvider) {
        this.feedDataProvider = feedDataProvider;
        this.feedControllerProvider = feedControllerProvider;
        this.connectivityProvider = connectivityProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.uiControllerProvider = uiControllerProvider;
        this.actionsDispatcherProvider = actionsDispatcherProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.galleryViewerProvider = galleryViewerProvider;
        this.viewerModelProvider = viewerModelProvider;
        this.fileDeleteProcessorProvider = fileDeleteProcessorProvider;
        this.viewerViewProvider = viewerViewProvider;
    }

    /**
     * Java evaluates the arguments left to right, so the providers are resolved in parameter
     * order, each exactly once per call; a provider that returns null passes null straight into
     * the presenter, as no check is made here.
     */
    public static FeedViewerPresenter newInstance(
            Provider<FeedProvider> feedDataProvider,
            Provider<FeedMediaItemFactory> feedControllerProvider,
            Provider<NetworkState> connectivityProvider,
            Provider<EventRegistrar> appSettingsProvider,
            Provider<ToastPresenter> uiControllerProvider,
            Provider<SingleViewerToggles> actionsDispatcherProvider,
            Provider<AppDataComponent> dataStoreProvider,
            Provider<RequestListener> serviceManagerProvider,
            Provider<ViewerOptionsProvider> galleryViewerProvider,
            Provider<ViewerActions> viewerModelProvider,
            Provider<FileDeleteProcessorDelegate> fileDeleteProcessorProvider,
            Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> viewerViewProvider) {
        return new FeedViewerPresenter(
                feedDataProvider.get(),
                feedControllerProvider.get(),
                connectivityProvider.get(),
                appSettingsProvider.get(),
                uiControllerProvider.get(),
                actionsDispatcherProvider.get(),
                dataStoreProvider.get(),
                serviceManagerProvider.get(),
                galleryViewerProvider.get(),
                viewerModelProvider.get(),
                fileDeleteProcessorProvider.get(),
                viewerViewProvider.get());
    }

    /**
     * Wraps the providers in a new factory without resolving any of them; equivalent to calling
     * the constructor.
     */
    public static ViewerPresenterFactory create(
            Provider<FeedProvider> feedDataProvider,
            Provider<FeedMediaItemFactory> feedControllerProvider,
            Provider<NetworkState> connectivityProvider,
            Provider<EventRegistrar> appSettingsProvider,
            Provider<ToastPresenter> uiControllerProvider,
            Provider<SingleViewerToggles> actionsDispatcherProvider,
            Provider<AppDataComponent> dataStoreProvider,
            Provider<RequestListener> serviceManagerProvider,
            Provider<ViewerOptionsProvider> galleryViewerProvider,
            Provider<ViewerActions> viewerModelProvider,
            Provider<FileDeleteProcessorDelegate> fileDeleteProcessorProvider,
            Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> viewerViewProvider) {
        return new ViewerPresenterFactory(
                feedDataProvider,
                feedControllerProvider,
                connectivityProvider,
                appSettingsProvider,
                uiControllerProvider,
                actionsDispatcherProvider,
                dataStoreProvider,
                serviceManagerProvider,
                galleryViewerProvider,
                viewerModelProvider,
                fileDeleteProcessorProvider,
                viewerViewProvider);
    }

    /**
     * Delegates to newInstance with the stored providers, so the instance path and the static path
     * build presenters the same way.
     */
    public FeedViewerPresenter createViewer() {
        return newInstance(
                this.feedDataProvider,
                this.feedControllerProvider,
                this.connectivityProvider,
                this.appSettingsProvider,
                this.uiControllerProvider,
                this.actionsDispatcherProvider,
                this.dataStoreProvider,
                this.serviceManagerProvider,
                this.galleryViewerProvider,
                this.viewerModelProvider,
                this.fileDeleteProcessorProvider,
                this.viewerViewProvider);
    }

    /**
     * Factory is used raw here, so get returns the presenter typed as Object.
     */
    @Override
    public final Object get() {
        return createViewer();
    }
}
