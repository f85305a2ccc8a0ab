/*
 * Static setters that copy injected collaborators into ViewerFragment fields, one field per
 * method, with no checks and no state kept. Several method names differ from the field they write,
 * so search by field when tracing where a value comes from.
 */
package ru.yandex.blackwolf.viewer.ui;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentFactory;
import ru.yandex.blackwolf.viewer.util.ViewControllerRouter;
import ru.yandex.blackwolf.viewer.util.ViewerRequestParser;

public final class ViewerFragmentInjector {

    public static void injectStats(ViewerFragment instance, AnalyticsAgent statsAgent) {
        instance.analyticsAgent = statsAgent;
    }

    /**
     * The Diagnostics argument lands in the diagnostics field.
     */
    public static void injectViewerSettings(ViewerFragment instance, Diagnostics settings) {
        instance.diagnostics = settings;
    }

    public static void injectNavigator(ViewerFragment instance, ViewerNavigator router) {
        instance.router = router;
    }

    public static void injectFragmentFactory(ViewerFragment instance, ViewerFragmentFactory infoDialogFactory) {
        instance.infoDialogFactory = infoDialogFactory;
    }

    /**
     * Fills viewerControllerProvider with the ViewControllerRouter.
     */
    public static void injectViewerSource(ViewerFragment instance, ViewControllerRouter viewerSource) {
        instance.viewerControllerProvider = viewerSource;
    }

    /**
     * The parser is stored in viewerRequestExtractor.
     */
    public static void injectRequestParser(ViewerFragment instance, ViewerRequestParser requestParser) {
        instance.viewerRequestExtractor = requestParser;
    }
}
