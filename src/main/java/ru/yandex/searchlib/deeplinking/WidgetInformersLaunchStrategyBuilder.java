/*
 * Adds launch steps for widget informers: a search-app deep-link step carrying the widget entry
 * point and its clid, plus browser steps for the informer URL or a default.
 * buildNewsInformerLaunchStrategy adds the search-app step for the top-news card first, then the
 * browser steps.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.net.Uri;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformerUrlUtil;
import ru.yandex.searchlib.widget.ext.R;

/**
 * Contains routines for the common widget informers.
 */
public class WidgetInformersLaunchStrategyBuilder {

    /**
     * Private so the class is used only through its static methods.
     */
    private WidgetInformersLaunchStrategyBuilder() {
    }

    public static void addStepForSearchappDeeplink(final LaunchStrategy launchStrategy, final Uri uri) {
        // The clid is read for the widget entry point when the step is added, not when the
        // strategy launches.
        SearchappLaunchStrategyHelper.applyToStrategy(
                launchStrategy, uri, WidgetDeepLinkHandler.entryPoint,
                SearchLibInternalCommon.getClidManager().getClidOrNull(WidgetDeepLinkHandler.entryPoint)
        );
    }

    static void buildBrowseUriLaunchStrategy(final LaunchStrategy launchStrategy,
                                             final String informerUrl, final String defaultUrl) {
        // Falls back to defaultUrl only when informerUrl is null; an empty string is still parsed
        // and used. Both steps get the same URI, with the YBroLaunchStep added before the generic
        // URI handler.
        final Uri browseUri = Uri.parse(informerUrl != null ? informerUrl : defaultUrl);
        launchStrategy
                .addStep(new LaunchStrategies.YBroLaunchStep(browseUri))
                .addStep(new LaunchStrategies.UriHandlerStep(browseUri));
    }

    public static void buildNewsInformerLaunchStrategy(final Context context, final LaunchStrategy launchStrategy,
                                                       final String informerUrl) {
        WidgetInformersLaunchStrategyBuilder.addStepForSearchappDeeplink(
                launchStrategy, InformerUrlUtil.cardUri("topnews")
        );
        WidgetInformersLaunchStrategyBuilder.buildBrowseUriLaunchStrategy(
                launchStrategy, informerUrl, context.getString(R.string.searchlib_widget_news_default_url)
        );
    }
}
