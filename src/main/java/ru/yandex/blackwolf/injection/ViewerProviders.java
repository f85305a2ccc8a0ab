package ru.yandex.blackwolf.injection;

import ru.yandex.blackwolf.viewer.DiskViewerRequestExtractor;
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
}
