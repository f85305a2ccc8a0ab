package ru.yandex.searchlib.informers.main;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.informers.InformersRetriever;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

/**
 * Creates the retriever that fetches, caches and times main informer data from the collaborators
 * passed in.
 */
public interface MainInformersRetrieverFactory {
    /**
     * Creates retriever to provide informers data for main informer
     *
     * @param context                Context to use
     * @param idsProvider            {@link IdsProvider}
     * @param locationProvider       {@link LocationProvider}
     * @param regionProvider         {@link RegionProvider}
     * @param clidManager            {@link ClidManager}
     * @param informersConfig        {@link InformersConfig}
     * @param jsonCache              {@link JsonCache}
     * @param requestExecutorFactory {@link RequestExecutorFactory}
     * @param timeMachine            {@link TimeMachine}
     * @return instance of InformersRetriever
     */
    public InformersRetriever createRetriever(
            Context context,
            IdsProvider idsProvider,
            LocationProvider locationProvider,
            RegionProvider regionProvider,
            ClidManager clidManager,
            InformersConfig informersConfig,
            JsonCache jsonCache,
            RequestExecutorFactory requestExecutorFactory,
            TimeMachine timeMachine);
}
