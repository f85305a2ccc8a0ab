/*
 * Builds an InformersUpdater from every collaborator it needs: id, location and region providers,
 * the clid manager, local preferences, informer configuration, consumers and extra providers. It
 * also takes the trend configuration, the JSON cache, the network request executor factory, a
 * TimeMachine and the metrica logger. The interface fixes only this parameter list; wiring is up
 * to each implementation.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.LocationProvider;

public interface InformersUpdaterFactory {

    InformersUpdater createUpdater(
            Context context,
            IdsProvider idsProvider,
            LocationProvider locationProvider,
            RegionProvider regionProvider,
            ClidManager clidManager,
            LocalPreferencesHelper localPreferencesHelper,
            InformersConfig informersConfig,
            InformersConsumers informersConsumers,
            Collection<InformersProvider> informersProviders,
            TrendConfig trendConfig,
            JsonCache cache,
            RequestExecutorFactory requestExecutorFactory,
            TimeMachine timeMachine,
            MetricaLogger metricaLogger);

}
