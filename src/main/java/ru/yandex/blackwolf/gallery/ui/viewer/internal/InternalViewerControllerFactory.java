/*
 * Creates internal media viewer presenters for a chosen item within an album. The injected
 * constructor stores six providers. On every call, createController resolves five of them and
 * passes the file-delete delegate provider through unresolved. It then appends the selected item,
 * album id and stub resource supplied by the caller.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.internal;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterSelector;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.model.AlbumId;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class InternalViewerControllerFactory {
    private final Provider<PresenterSelector> navigationRouter;
    private final Provider<GalleryProvider> mediaDataProvider;
    private final Provider<GalleryNavigator> navigator;
    private final Provider<AnalyticsAgent> statsReporter;
    private final Provider<FileDeleteProcessorDelegate> fileDeleteDelegate;
    private final Provider<RequestListener> fileService;

    @Inject
    public InternalViewerControllerFactory(Provider<PresenterSelector> provider, Provider<GalleryProvider> provider2, Provider<GalleryNavigator> provider3, Provider<AnalyticsAgent> provider4, Provider<FileDeleteProcessorDelegate> provider5, Provider<RequestListener> provider6) {
        this.navigationRouter = provider;
        this.mediaDataProvider = provider2;
        this.navigator = provider3;
        this.statsReporter = provider4;
        this.fileDeleteDelegate = provider5;
        this.fileService = provider6;
    }

    /**
     * The selected item, source and stubRes are forwarded unchanged; no null or range checks are
     * made here.
     */
    public InternalMediaViewerPresenter createController(MediaItem selectedItem, AlbumId source, int stubRes) {
        // Arguments are positional: the presenter selector goes first, and the request listener
        // sits between the delete-delegate provider and the caller's values. Reordering the
        // presenter's constructor parameters requires changing this call as well.
        return new InternalMediaViewerPresenter(this.navigationRouter.get(), this.mediaDataProvider.get(), this.navigator.get(), this.statsReporter.get(), this.fileDeleteDelegate, this.fileService.get(), selectedItem, source, stubRes);
    }
}
