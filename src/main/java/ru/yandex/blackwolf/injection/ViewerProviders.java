package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.information.MediaInformationDialogFactory;
import ru.yandex.blackwolf.gallery.viewer.MediaStoreUriViewer;
import ru.yandex.blackwolf.viewer.DiskViewerRequestExtractor;
import ru.yandex.blackwolf.viewer.external.ExternalUriViewer;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentFactory;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;
import ru.yandex.blackwolf.viewer.util.ViewerRequestParser;

/**
 * The viewer module's provide methods that the injection factories call.
 */
public final class ViewerProviders {

    private ViewerProviders() {
    }

    /** The disk extractor is the app's viewer request parser. */
    public static ViewerRequestParser provideViewerUtil(DiskViewerRequestExtractor extractor) {
        return extractor;
    }

    public static ViewControllerProvider provideExternalViewerProvider(Provider<ExternalUriViewer> viewer) {
        return new ViewControllerProvider(viewer);
    }

    public static ViewControllerProvider provideGalleryItemProvider(Provider<MediaStoreUriViewer> viewer) {
        return new ViewControllerProvider(viewer);
    }

    /** The viewer's information dialog is the gallery's. */
    public static ViewerFragmentFactory provideGalleryViewerUi(MediaInformationDialogFactory factory) {
        return factory;
    }
}
