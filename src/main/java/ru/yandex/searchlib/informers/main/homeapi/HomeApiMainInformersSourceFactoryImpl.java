/*
 * Supplies the home API MainInformersSource by building a CombinableInformersSourceImpl from the
 * caller's context, id, location and region providers, and informers config.
 */
package ru.yandex.searchlib.informers.main.homeapi;

import android.content.Context;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.informers.main.MainInformersSource;
import ru.yandex.searchlib.informers.main.MainInformersSourceFactory;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

class HomeApiMainInformersSourceFactoryImpl implements MainInformersSourceFactory {
    @Override
    public MainInformersSource createSource(final Context context,
                                            final IdsProvider idsProvider,
                                            final LocationProvider locationProvider,
                                            final RegionProvider regionProvider,
                                            final ClidManager clidManager,
                                            final InformersConfig informersConfig) {
        // Each call returns a new, independent instance.
        return new CombinableInformersSourceImpl(context, idsProvider, locationProvider,
                regionProvider, informersConfig);
    }
}
