/*
 * Builds and caches a Suggest SDK provider for the search UI. The provider is rebuilt only when
 * the suggest-enabled setting or the trend-suggest resource flag changes. Each build composes
 * base, URL-as-you-type, wrapper, optional apps and history sources, adds the shared first-line
 * trend source to a mixer, and points the SDK at the URL from SuggestSrvProvider. requestSuggest
 * reuses the cached provider, or builds one with null settings, and sends the query only when a
 * user identity exists. The trend flag captured at the last build also decides whether
 * getFirstLineSuggestHolder exposes the first-line source.
 */
package ru.yandex.searchlib.search.suggest;

import android.content.Context;
import android.net.Uri;

import com.yandex.suggest.AppIdsProvider;
import com.yandex.suggest.SuggestConfiguration;
import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestSdk;
import com.yandex.suggest.SuggestsSourceBuildersComposer;
import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.apps.AppsSuggestsProviderImpl;
import com.yandex.suggest.apps.AppsSuggestsSourceDecorator;
import com.yandex.suggest.composite.SimpleMixerSuggestsSourceBuilder;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.log.DebugLog;

import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.history.HistoryManager;
import ru.yandex.searchlib.history.migration.SearchUiLocalHistory;
import ru.yandex.searchlib.json.WidgetHistoryAdapterImpl;
import ru.yandex.searchlib.search.SearchSettings;
import ru.yandex.searchlib.search.ui.R;
import ru.yandex.searchlib.util.Log;

public class DefaultSuggestSdkProvider implements SuggestSdkProvider {
    /**
     * The application context is stored, so holding it does not keep an Activity alive; it is also
     * passed to the apps-suggest singleton.
     */
    private final Context context;
    private final SuggestSrvProvider srvProvider;

    /**
     * Created lazily on first use and then reused; the ids provider is fetched from
     * SearchLibInternalCommon at that moment.
     */
    private SearchUiLocalHistory.UserIdentityProvider userIdentityProvider;

    /**
     * The last built provider, together with the settings it was built for; null until the first
     * getSuggestProvider or requestSuggest call.
     */
    private SuggestProviderHolder providerHolder;
    /**
     * The trend flag value at the last build; it stays false until a build completes.
     */
    private boolean trendSuggestEnabled = false;

    public DefaultSuggestSdkProvider(final Context context,
                                     final SuggestSrvProvider srvProvider) {
        this.context = context.getApplicationContext();
        this.srvProvider = srvProvider;
    }

    private SearchUiLocalHistory.UserIdentityProvider getUserIdentityProvider() {
        if (userIdentityProvider == null) {
            userIdentityProvider = new UserIdentityProviderImpl(
                    SearchLibInternalCommon.getIdsProvider());
        }
        return userIdentityProvider;
    }

    @Override
    public SuggestProvider getSuggestProvider(final SearchSettings settings) {
        // Read on every call, so a changed resource value forces a rebuild even with the same
        // settings.
        final boolean _trendSuggestEnabled = context.getResources()
                .getBoolean(R.bool.searchlib_search_ui_trend_suggest);

        // Rebuilds when nothing is cached, when the trend flag changed, or when the settings
        // object differs and either side is null or their suggest-enabled values differ. && binds
        // tighter than ||. Example: cached settings A with suggest enabled and new settings B with
        // suggest enabled reuses the provider, while B with suggest disabled, or null after A,
        // triggers a rebuild.
        if (providerHolder == null ||
                providerHolder.settings != settings &&
                        (providerHolder.settings == null || settings == null ||
                                providerHolder.settings.isSuggestEnabled() != settings.isSuggestEnabled()) ||
                _trendSuggestEnabled != trendSuggestEnabled) {

            // Null settings count as suggest enabled, which also turns on the apps source.
            final boolean isSuggestEnabled = settings != null ? settings.isSuggestEnabled() : true;

            final SuggestsSourceBuildersComposer suggestsSourceBuilderComposer =
                    new SuggestsSourceBuildersComposer()
                            .withBaseSource()
                            .withUrlWhatYouType()
                            .withWrapper();

            if (isSuggestEnabled) {
                // Apps suggestions are composed in only when suggest is enabled; the other sources
                // are always present.
                suggestsSourceBuilderComposer.withAppsStrategy(new AppsSuggestsSourceDecorator(" "));
            }

            // A fresh HistoryManager over the shared JSON cache backs the search-UI local history,
            // which is checked below to decide between the local history and the default history
            // store.
            final JsonCache jsonCache = SearchLibInternalCommon.getJsonCache();
            final WidgetHistoryAdapterImpl historyAdapter = new WidgetHistoryAdapterImpl();
            final HistoryManager historyManager = new HistoryManager(jsonCache, historyAdapter);
            final SearchUiLocalHistory suggestLocalHistory = new SearchUiLocalHistory(historyManager,
                    getUserIdentityProvider(), SearchLibInternalCommon.getPreferencesManager(),
                    SearchLibInternalCommon.getLocalPreferencesHelper());

            // Migration is needed when there is history, or when the stored "history" entry
            // has not been migrated yet.
            final boolean needMigration = suggestLocalHistory.historyManager.hasHistory()
                    || !suggestLocalHistory.localPreferencesHelper.getMigratedPreferences().isMainActivityHistoryMigrated()
                    && suggestLocalHistory.preferencesManager.contains("history");

            // The local history is only wired in when it exists or still needs migrating;
            // otherwise the composer uses the default history store.
            if (needMigration) {
                Log.d("[SL:SearchUiLocalHistory]", "SearchUi has history and need migration");
                suggestsSourceBuilderComposer.withHistory(suggestLocalHistory);
            } else {
                Log.d("[SL:SearchUiLocalHistory]", "SearchUi has no history and doesn't need migration");
                suggestsSourceBuilderComposer.withHistory();
            }

            final SuggestsSourceBuilder sourceBuilder = suggestsSourceBuilderComposer
                    .build(context);

            // The first-line trend source builder and the composed source are added together as
            // the mixer's important sources.
            final SimpleMixerSuggestsSourceBuilder mixerBuilder =
                    new SimpleMixerSuggestsSourceBuilder()
            .addImportantSources(new FirstLineSuggestSourceBuilder(), sourceBuilder);

            // The server URL is read from srvProvider on each rebuild and parsed as-is.
            final String srvUrl = srvProvider.getUrl();

            final SuggestConfiguration configuration = new SuggestConfiguration.Builder(context.getPackageName())
                    .setSuggestUri(Uri.parse(srvUrl))
                    .setSuggestsSourceProvider(mixerBuilder)
                    .setAppIdsProvider(new AppIdsProviderImpl())
                    .build();

            // Everything above runs before the cached fields change, so an exception here leaves
            // the previous provider and flag in place.
            final SuggestProvider suggestProvider = SuggestSdk.createSuggestProvider(configuration);

            // Settings are stored by reference, which is what the identity comparison in the
            // rebuild condition checks against.
            providerHolder = new SuggestProviderHolder(suggestProvider, settings);
            trendSuggestEnabled = _trendSuggestEnabled;
        }
        return providerHolder.suggestProvider;
    }

    @Override
    public void initLogging() {
        // Copies the library's current log switch into the Suggest SDK's debug log; it has to be
        // called again to pick up a later change in Log.isEnabled.
        DebugLog.setEnabled(Log.isEnabled());
    }

    @Override
    public void requestSuggest(final String query) {
        // A cached provider is used as-is, without rechecking the trend flag. If there is none
        // yet, one is built with null settings, which counts as suggest enabled.
        final SuggestProvider suggestProvider = providerHolder != null ?
                providerHolder.suggestProvider : getSuggestProvider(null);
        final UserIdentity userIdentity = getUserIdentityProvider().getUserIdentity();
        // Without a uuid or a device id, the request is skipped silently.
        if (userIdentity != null) {
            suggestProvider.getSuggestRequester(userIdentity).request(query);
        }
    }

    @Override
    public FirstLineSuggestHolder getFirstLineSuggestHolder() {
        // Returns the shared first-line source only if the trend flag was true at the last build;
        // before any build the flag is false, so the result is null.
        return trendSuggestEnabled ? FirstLineSuggestSource.INSTANCE : null;
    }

    @Override
    public void pauseAppsSuggests() {
        // Forwards to the SDK's singleton apps provider, keyed by the application context;
        // resumeAppsSuggests below does the same with onResume.
        AppsSuggestsProviderImpl
                .getInstance(context)
                .onPause(context);
    }

    @Override
    public void resumeAppsSuggests() {
        AppsSuggestsProviderImpl
                .getInstance(context)
                .onResume(context);
    }

    /**
     * Immutable pairing of a built provider with the settings it was built for.
     */
    static class SuggestProviderHolder {
        final SuggestProvider suggestProvider;
        final SearchSettings settings;

        SuggestProviderHolder(final SuggestProvider suggestProvider,
                              final SearchSettings settings) {
            this.suggestProvider = suggestProvider;
            this.settings = settings;
        }
    }

    /**
     * Reads the ids from SearchLibInternalCommon on every call instead of caching them, so later
     * id changes are picked up.
     */
    static class AppIdsProviderImpl implements AppIdsProvider {
        @Override
        public String getUuid() {
            return SearchLibInternalCommon.getIdsProvider().getUuid();
        }

        @Override
        public String getDeviceId() {
            return SearchLibInternalCommon.getIdsProvider().getDeviceId();
        }
    }

    static class UserIdentityProviderImpl implements SearchUiLocalHistory.UserIdentityProvider {

        private final IdsProvider idsProvider;

        UserIdentityProviderImpl(final IdsProvider idsProvider) {
            this.idsProvider = idsProvider;
        }

        @Override
        public final UserIdentity getUserIdentity() {
            final String uuid = idsProvider.getUuid();
            final String deviceId = idsProvider.getDeviceId();
            // Returns null only when both ids are null; if one id is null, the identity is still
            // built with the other one set.
            if (uuid == null && deviceId == null) {
                return null;
            } else {
                return new UserIdentity.Builder()
                        .setUuid(uuid)
                        .setDeviceId(deviceId)
                        .build();
            }
        }
    }
}
