/*
 * Creates the TrendSource for a retriever from the context, the ids, location and region
 * providers, and the trend config, which a source may use to build its request address.
 */
package ru.yandex.searchlib.informers.trend;

import android.content.Context;

import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

public interface TrendSourceFactory {

    TrendSource createSource(Context context, IdsProvider idsProvider,
                             LocationProvider locationProvider, RegionProvider regionProvider,
                             TrendConfig trendConfig);
}
