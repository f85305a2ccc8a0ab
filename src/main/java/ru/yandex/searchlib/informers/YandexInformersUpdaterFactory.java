/*
 * Builds the standalone informers updater. createUpdater makes a trend checker on the application
 * context and a LazyInformersRetrieversProvider from the main and trend retriever factories and
 * the network, location, cache and config inputs. It then hands that provider, the consumers and
 * the same checker to a new StandaloneInformersUpdater. Because one checker instance is shared,
 * the retrievers and the updater judge trend availability the same way.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.BaseTrendChecker;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.main.MainInformersRetrieverFactory;
import ru.yandex.searchlib.informers.trend.TrendRetrieverFactory;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.LocationProvider;
import ru.yandex.searchlib.util.Utils;

import com.yandex.searchlib.network2.RequestExecutorFactory;

/**
 * Builds the library's own informers updater from the main informers' and the trend's retriever
 * factories.
 */
public class YandexInformersUpdaterFactory implements InformersUpdaterFactory {

    /**
     * Passed unchanged to every retrievers provider this factory builds, so updaters made by one
     * factory share the same retriever factories.
     */
    private final MainInformersRetrieverFactory mainRetrieverFactory;
    private final TrendRetrieverFactory trendRetrieverFactory;
    private final NotificationConfig notificationConfig;

    public YandexInformersUpdaterFactory(final MainInformersRetrieverFactory mainRetrieverFactory,
                                         final TrendRetrieverFactory trendRetrieverFactory,
                                         final NotificationConfig notificationConfig) {
        this.mainRetrieverFactory = mainRetrieverFactory;
        this.trendRetrieverFactory = trendRetrieverFactory;
        this.notificationConfig = notificationConfig;
    }

    @Override
    public InformersUpdater createUpdater(final Context context,
                                          final IdsProvider idsProvider,
                                          final LocationProvider locationProvider,
                                          final RegionProvider regionProvider,
                                          final ClidManager clidManager,
                                          final LocalPreferencesHelper localPreferencesHelper,
                                          final InformersConfig informersConfig,
                                          final InformersConsumers informersConsumers,
                                          final Collection<InformersProvider> informersProviders,
                                          final TrendConfig trendConfig,
                                          final JsonCache cache,
                                          final RequestExecutorFactory requestExecutorFactory,
                                          final TimeMachine timeMachine,
                                          final MetricaLogger metricaLogger) {
        // Everything below gets the application context, so neither the anonymous checker nor the
        // provider holds a shorter-lived context.
        final Context appContext = context.getApplicationContext();
        // The trend is offered where the device speaks Russian.
        final BaseTrendChecker trendChecker = new BaseTrendChecker() {
            @Override
            public boolean isAvailable() {
                // Evaluated on every call rather than fixed when the checker is made.
                return Utils.isRussianLanguage(appContext);
            }
        };
        // The consumers are not given to the provider; they go only to the updater, which filters
        // each retriever's informers by their settings.
        final InformersRetrieversProvider retrievers = new LazyInformersRetrieversProvider(
                appContext, mainRetrieverFactory, trendRetrieverFactory, idsProvider,
                locationProvider, regionProvider, clidManager, informersConfig, informersProviders,
                cache, requestExecutorFactory, timeMachine, trendChecker, trendConfig,
                new InformersRetrieverMerger() {
                    @Override
                    public List<InformersRetriever> mergeRetrievers(final Context context,
                                                                    final Collection<InformersRetriever> all) {
                        // Merging does nothing here: every retriever stays a separate entry, in
                        // the incoming order, in a new list.
                        return new ArrayList<>(all);
                    }
                });
        // The same trendChecker goes here, so getTrendChecker on the updater returns the checker
        // the retrievers were built with.
        return new StandaloneInformersUpdater(appContext, retrievers, informersConsumers, trendChecker);
    }
}
