/*
 * Builds a GalleryViewerPresenter from six providers as a dependency-injection factory. The
 * constructor and newInstance only store the providers. Both get and createInstance route to the
 * static create, which calls get on each provider once and passes the results, in the same order,
 * to the presenter constructor. Each call therefore produces a new presenter from the providers'
 * current results.
 */
package ru.yandex.blackwolf.gallery.viewer;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterSelector;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.service.RequestListener;

public final class ViewerControllerFactory implements Factory {
    private final Provider<PresenterSelector> navigationRouter;
    private final Provider<GalleryProvider> mediaDataProvider;
    private final Provider<RequestListener> fileService;
    private final Provider<ViewerOptionsProvider> optionsProvider;
    private final Provider<FileDeleteProcessorDelegate> fileDeleteDelegate;
    /**
     * The name is fully qualified because this package has its own ViewerPresenterFactory class;
     * the type held here is the one from the viewer fragment package.
     */
    private final Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> dialogFactory;

    public ViewerControllerFactory(Provider<PresenterSelector> provider, Provider<GalleryProvider> provider2, Provider<RequestListener> provider3, Provider<ViewerOptionsProvider> provider4, Provider<FileDeleteProcessorDelegate> provider5, Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> provider6) {
        this.navigationRouter = provider;
        this.mediaDataProvider = provider2;
        this.fileService = provider3;
        this.optionsProvider = provider4;
        this.fileDeleteDelegate = provider5;
        this.dialogFactory = provider6;
    }

    public static ViewerControllerFactory newInstance(Provider<PresenterSelector> provider, Provider<GalleryProvider> provider2, Provider<RequestListener> provider3, Provider<ViewerOptionsProvider> provider4, Provider<FileDeleteProcessorDelegate> provider5, Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> provider6) {
        return new ViewerControllerFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public GalleryViewerPresenter createInstance() {
        return create(this.navigationRouter, this.mediaDataProvider, this.fileService, this.optionsProvider, this.fileDeleteDelegate, this.dialogFactory);
    }

    /**
     * Unlike the external and internal controller factories, this method resolves every provider,
     * including the file-delete delegate, before constructing the presenter.
     */
    public static GalleryViewerPresenter create(Provider<PresenterSelector> navigationRouter, Provider<GalleryProvider> mediaDataProvider, Provider<RequestListener> fileService, Provider<ViewerOptionsProvider> optionsProvider, Provider<FileDeleteProcessorDelegate> fileDeleteDelegate, Provider<ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory> dialogFactory) {
        return new GalleryViewerPresenter(navigationRouter.get(), mediaDataProvider.get(), fileService.get(), optionsProvider.get(), fileDeleteDelegate.get(), dialogFactory.get());
    }

    /**
     * The raw Factory makes get return Object; the value returned here is always a
     * GalleryViewerPresenter.
     */
    @Override
    public Object get() {
        return this.createInstance();
    }
}
