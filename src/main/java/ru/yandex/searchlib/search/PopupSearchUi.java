/*
 * Search UI that opens the search popup, voice search or the search app. initialize must run
 * before any open method, because it sets clidManager, which each open method uses, and the search
 * engine. It also registers the "searchui" deep link handler. openSearch either launches a search
 * deep link at once when the params carry a query, or starts SearchPopupActivity with the entry
 * point, clid and params as extras. openSearchApp builds a chain of launch steps.
 */
package ru.yandex.searchlib.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManager;
import ru.yandex.searchlib.deeplinking.DefaultSearchUiLaunchStrategyBuilder;
import ru.yandex.searchlib.deeplinking.LaunchStrategies;
import ru.yandex.searchlib.deeplinking.LaunchStrategy;
import ru.yandex.searchlib.deeplinking.SearchUiDeepLinkBuilder;
import ru.yandex.searchlib.deeplinking.SearchUiDeepLinkHandler;
import ru.yandex.searchlib.deeplinking.SearchUiLaunchStrategyBuilder;
import ru.yandex.searchlib.deeplinking.UtmParamsHelper;
import ru.yandex.searchlib.informers.InformerUrlUtil;
import ru.yandex.searchlib.json.JsonAdapterFactory;
import ru.yandex.searchlib.navigation.NavigationResponse;
import ru.yandex.searchlib.search.engine.SearchEngine;
import ru.yandex.searchlib.search.suggest.SuggestSdkProvider;
import ru.yandex.searchlib.search.voice.ui.VoiceSearchActivity;
import ru.yandex.searchlib.speechengine.SpeechEngineProvider;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.SearchUiStat;

public class PopupSearchUi implements ConfigurableSearchUi, HistoryStorage {

    /**
     * Set only in initialize; each open method calls it first.
     */
    private ClidManager clidManager;

    public final JsonAdapterFactory<NavigationResponse> navigationAdapterFactory;
    public final SpeechEngineProvider speechEngineProvider;
    final SuggestSdkProvider suggestSdkProvider;

    private final SearchUiLaunchStrategyBuilder launchStrategyBuilder;

    private SearchEngine searchEngine;

    public PopupSearchUi(final SuggestSdkProvider suggestSdkProvider,
            final JsonAdapterFactory<NavigationResponse> navigationAdapterFactory,
            final SpeechEngineProvider speechEngineProvider) {
        this(suggestSdkProvider, navigationAdapterFactory, speechEngineProvider,
                new DefaultSearchUiLaunchStrategyBuilder());
    }

    public PopupSearchUi(final SuggestSdkProvider suggestSdkProvider,
            final JsonAdapterFactory<NavigationResponse> navigationAdapterFactory,
            final SpeechEngineProvider speechEngineProvider,
            final SearchUiLaunchStrategyBuilder launchStrategyBuilder) {
        this.navigationAdapterFactory = navigationAdapterFactory;
        this.suggestSdkProvider = suggestSdkProvider;
        this.speechEngineProvider = speechEngineProvider;
        this.launchStrategyBuilder = launchStrategyBuilder;
    }

    /**
     * Returns "unknown" for a null bundle and for a missing or empty initiator.
     */
    public static String getInitiator(Bundle params) {
        if (params == null) {
            return "unknown";
        }
        final String result = params.getString("initiator");
        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            return "unknown";
        }
    }

    /**
     * Throws when the configured SearchUi is of another type or null, because instanceof is false
     * for null.
     */
    public static PopupSearchUi getInstance() {

        final SearchUi ui = SearchLibInternalCommon.getSearchUi();
        if (ui instanceof PopupSearchUi) {
            return (PopupSearchUi) ui;
        } else {
            throw new IllegalStateException("SearchLib has not been initialized with "
                    + "PopupSearchUi");
        }
    }

    /**
     * Extras are added in order: entry point, then clid, then params. Because putExtras comes
     * last, a "key_clid" inside params replaces the clid argument.
     */
    private static void startIntent(Context context, Intent intent, AppEntryPoint entryPoint,
            String clid, Bundle params) {
        entryPoint.addToIntent(intent);
        if (clid != null) {
            intent.putExtra("key_clid", clid);
        }
        if (params != null) {
            intent.putExtras(params);
        }

        context.startActivity(intent);
    }

    public static void setInitiator(Bundle b, String initiator) {
        b.putString("initiator", initiator);
    }

    /**
     * Source bounds are copied only when the initiator is not "bar" and params hold the key.
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
     */
    protected Intent createSearchIntent(Context context, Bundle params) {
        Intent intent = new Intent(context, SearchPopupActivity.class);
        if ("bar".equals(getInitiator(params))) {
            // do nothing
        } else if (params != null && params.containsKey("intent_source_bounds")) {
            intent.setSourceBounds((Rect) params.getParcelable("intent_source_bounds"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void openSearch(Context context, AppEntryPoint entryPoint, String clid, Bundle params) {
        clidManager.onEntryPointUsed(entryPoint);
        if (params != null) {
            String query = params.getString("query");
            // "proceed_to_search" defaults to true. For example, params with query "weather" and
            // no flag take the deep link path, while an empty query or a false flag opens the
            // popup.
            if (!TextUtils.isEmpty(query) && params.getBoolean("proceed_to_search", true)) {
                final SearchUiDeepLinkBuilder searchLaunchDeepLinkBuilder =
                        SearchUiDeepLinkBuilder.forSearch(getInitiator(params), query)
                                .appendParameter("from", "trend")
                                .setClid(clid);
                // UTM parameters are copied from the same bundle into the deep link.
                searchLaunchDeepLinkBuilder.params = UtmParamsHelper.fromBundle(
                        params);
                searchLaunchDeepLinkBuilder.launch(context);
                // Returns right after the launch and the suggest request, so no popup intent is
                // started.
                requestSuggest(query);
                return;
            }
        }

        Intent intent = createSearchIntent(context, params);
        startIntent(context, intent, entryPoint, clid, params);
    }

    public final void requestSuggest(String query) {
        suggestSdkProvider.requestSuggest(query);
    }

    @Override
    public void initialize(DeepLinkHandlerManager manager, SearchEngine searchEngine) {
        // Stored for openSearchApp, which adds browser steps only when it is not null.
        this.searchEngine = searchEngine;
        MetricaLogger logger = SearchLibInternalCommon.getMetricaLogger();
        SearchUiStat stat = new SearchUiStat(logger);
        clidManager = SearchLibInternalCommon.getClidManager();
        IdsProvider idsProvider = SearchLibInternalCommon.getIdsProvider();

        manager.registerHandler("searchui",
                new SearchUiDeepLinkHandler(clidManager, this.searchEngine, stat, idsProvider,
                        launchStrategyBuilder));

        // Called after the deep link handler is registered.
        suggestSdkProvider.initLogging();
    }

    @Override
    public void openVoiceSearch(Context context, AppEntryPoint entryPoint, String clid,
            Bundle params) {
        clidManager.onEntryPointUsed(entryPoint);
        // NEW_TASK together with CLEAR_TASK starts voice search in a task whose existing
        // activities are cleared first.
        Intent intent = new Intent(context, VoiceSearchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntent(context, intent, entryPoint, clid, params);
    }

    @Override
    public void openSearchApp(Context context, AppEntryPoint entryPoint, String clid,
            Bundle params) {
        clidManager.onEntryPointUsed(entryPoint);

        Uri appUri = InformerUrlUtil.cardUri("");

        // Steps are added in this order: the search app URI, then the browser homepage, then a
        // generic URI handler; the last two need a search engine.
        final LaunchStrategy launchStrategy = new LaunchStrategy()
                .addStep(new LaunchStrategies.OpenSearchappUriLaunchStep(appUri, entryPoint, clid,
                        false));
        if (searchEngine != null) {
            final Uri browserUri = searchEngine.getHomepageUri(context);
            launchStrategy
                    .addStep(new LaunchStrategies.YBroLaunchStep(browserUri))
                    .addStep(new LaunchStrategies.UriHandlerStep(browserUri));
        }
        launchStrategy.launch(context);

    }
}
