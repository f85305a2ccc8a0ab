/*
 * Supplies the viewer's dependencies through static methods of two kinds. Three of them return
 * their argument unchanged, typed as the interface the viewer asks for. Seven wrap a
 * javax.inject.Provider in a new ViewControllerProvider. None of them calls get on a Provider, so
 * no viewer is constructed here. The Provider's type parameter alone decides which viewer each
 * returned controller holds.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.viewer.FeedViewerPresenter;
import ru.yandex.blackwolf.files.viewer.FilesViewer;
import ru.yandex.blackwolf.files.viewer.OfflineFilesViewerSource;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.ui.information.MediaInformationDialogFactory;
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerPresenter;
import ru.yandex.blackwolf.gallery.viewer.MediaStoreUriViewer;
import ru.yandex.blackwolf.search.viewer.SearchViewerLoader;
import ru.yandex.blackwolf.viewer.DiskViewerRequestExtractor;
import ru.yandex.blackwolf.viewer.data.MediaInfoLoader;
import ru.yandex.blackwolf.viewer.external.ExternalUriViewer;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentFactory;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;
import ru.yandex.blackwolf.viewer.util.ViewerRequestParser;

/**
 * The viewer module's provide methods that the injection factories call.
 */
public final class ViewerProviders {

    /**
     * The private constructor means the class is never instantiated; every member is static.
     */
    private ViewerProviders() {
    }

    /** The disk extractor is the app's viewer request parser. */
    public static ViewerRequestParser provideViewerUtil(DiskViewerRequestExtractor extractor) {
        return extractor;
    }

    /**
     * Each call builds a new ViewControllerProvider, so two calls never share a controller.
     */
    public static ViewControllerProvider provideExternalViewerProvider(Provider<ExternalUriViewer> viewer) {
        return new ViewControllerProvider(viewer);
    }

    public static ViewControllerProvider provideGalleryItemProvider(Provider<MediaStoreUriViewer> viewer) {
        return new ViewControllerProvider(viewer);
    }

    /** The viewer's information dialog is the gallery's. */
    public static ViewerFragmentFactory provideGalleryViewerUi(MediaInformationDialogFactory factory) {
        // Returned as is, with no wrapping or copying.
        return factory;
    }

    public static ViewControllerProvider provideFilesViewerProvider(Provider<FilesViewer> viewer) {
        return new ViewControllerProvider(viewer);
    }

    /**
     * This method has the same shape as the other wrappers; only the source type,
     * OfflineFilesViewerSource, differs.
     */
    public static ViewControllerProvider provideFilesEditorProvider(Provider<OfflineFilesViewerSource> viewer) {
        return new ViewControllerProvider(viewer);
    }

    public static ViewControllerProvider provideSearchViewerProvider(Provider<SearchViewerLoader> viewer) {
        return new ViewControllerProvider(viewer);
    }

    public static ViewControllerProvider provideFeedViewerProvider(Provider<FeedViewerPresenter> viewer) {
        return new ViewControllerProvider(viewer);
    }

    /**
     * This is the last of the seven wrappers; a new viewer kind needs a new method of this shape.
     */
    public static ViewControllerProvider provideGalleryDetailsProvider(Provider<GalleryViewerPresenter> viewer) {
        return new ViewControllerProvider(viewer);
    }

    /** The gallery answers the viewer's media information requests. */
    public static MediaInfoLoader provideGalleryViewerData(GalleryProvider galleryProvider) {
        return galleryProvider;
    }
}
