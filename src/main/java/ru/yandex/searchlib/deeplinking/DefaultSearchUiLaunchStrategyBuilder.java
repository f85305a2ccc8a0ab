/*
 * Builds ordered LaunchStrategy steps for three search actions: opening a given URI, running a
 * query and opening the home page. The search app is preferred for queries and the home page. For
 * a plain URI the Yandex browser goes first. A generic URI handler is always the last resort.
 * Steps based on the search engine are added only when an engine is supplied.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.informers.InformerUrlUtil;
import ru.yandex.searchlib.search.engine.SearchEngine;

/**
 * Builder of search UI launch strategies.
 */
public class DefaultSearchUiLaunchStrategyBuilder implements SearchUiLaunchStrategyBuilder {
    /**
     * Adds hist=true, which is attached only to search-app URIs for non-empty queries.
     */
    private static final UrlDecorator HISTORY_DECORATOR =
            UrlDecoratorFactory.create(Collections.singletonMap("hist", "true"));

    @Override
    public void applyUri(@NonNull Context context, @NonNull LaunchStrategy strategy, @Nullable SearchEngine searchEngine, @NonNull IdsProvider idsProvider, @NonNull Uri uri,@Nullable String overrideClid, @NonNull AppEntryPoint entryPoint) {
        // The order is the browser, then the search app with the URI converted to its app-open
        // form, then any handler.
        strategy.addStep(new LaunchStrategies.YBroLaunchStep(uri))
                .addStep(new LaunchStrategies.OpenSearchappUriLaunchStep(InformerUrlUtil.toAppOpenUri(uri), entryPoint, overrideClid))
                .addStep(new LaunchStrategies.UriHandlerStep(uri));
    }

    @Override
    public void applySearch(@NonNull Context context, @NonNull LaunchStrategy strategy, @Nullable SearchEngine searchEngine, @NonNull IdsProvider idsProvider, String query, String inputMethod, String useSearchUiWithClid, @NonNull AppEntryPoint entryPoint, int wizards, Map<String, String> extraParams) {
        // This decorator carries the extra parameters and the ids, and it is shared by the
        // search-app URI and the engine search URI.
        final UrlDecorator urlDecorator = UrlDecoratorFactory.createCombined(extraParams, idsProvider);
        final CombinedUrlDecorator.Builder decoratorBuilder = new CombinedUrlDecorator.Builder().addDecorator(urlDecorator);
        // An empty or null query gets no hist flag, so only real queries are marked.
        if (!TextUtils.isEmpty(query)) {
            decoratorBuilder.addDecorator(HISTORY_DECORATOR);
        }
        // The engine URI below reuses urlDecorator without the history flag, so hist=true appears
        // only on the viewport URI.
        final Uri uri = InformerUrlUtil.viewportUri(query, decoratorBuilder.build());
        strategy.addStep(new LaunchStrategies.OpenSearchappUriLaunchStep(uri, entryPoint, useSearchUiWithClid));

        if (searchEngine != null) {
            // Only the exact input method "voice" turns on voice mode for the engine URI.
            boolean voice = "voice".equals(inputMethod);
            Uri intentUrl = searchEngine.getSearchUri(context, query, voice, wizards, urlDecorator);
            strategy.addStep(new LaunchStrategies.YBroLaunchStep(intentUrl))
                    .addStep(new LaunchStrategies.UriHandlerStep(intentUrl));
        }
    }

    @Override
    public void applyHomepage(@NonNull Context context, @NonNull LaunchStrategy strategy, @Nullable SearchEngine searchEngine, @NonNull IdsProvider idsProvider, @Nullable String useSearchUiWithClid, @NonNull AppEntryPoint entryPoint) {
        final Uri appOpenUri = InformerUrlUtil.cardUri("");
        // The root card (an empty path) opens the search app home, with turnOffAsk passed as
        // false.
        strategy.addStep(new LaunchStrategies.OpenSearchappUriLaunchStep(appOpenUri, entryPoint, useSearchUiWithClid, false));

        if (searchEngine != null) {
            final Uri searchUri = searchEngine.getHomepageUri(context);
            strategy.addStep(new LaunchStrategies.YBroLaunchStep(searchUri))
                    .addStep(new LaunchStrategies.UriHandlerStep(searchUri));
        }
    }
}
