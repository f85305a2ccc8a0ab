package ru.yandex.searchlib.informers.main;

import android.content.Context;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

/**
 * Creates the source of main informer data from the ids, location, region, clid and config
 * providers.
 */
public interface MainInformersSourceFactory {

    /**
     * Creates source to provide informers data for main informer
     *
     * @param context          Context to use
     * @param idsProvider      {@link IdsProvider}
     * @param locationProvider {@link LocationProvider}
     * @param regionProvider   {@link RegionProvider}
     * @param clidManager      {@link ClidManager}
     * @param informersConfig  {@link InformersConfig}
     * @return instance of MainInformersSource
     */
    public MainInformersSource createSource(
        Context context,
        IdsProvider idsProvider,
        LocationProvider locationProvider,
        RegionProvider regionProvider,
        ClidManager clidManager,
        InformersConfig informersConfig
    );
}
