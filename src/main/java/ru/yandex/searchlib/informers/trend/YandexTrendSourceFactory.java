/*
 * Creates a new DefaultTrendSource from the given context, providers and config on each call, so
 * each source reads its base address and package name when it is created.
 */
package ru.yandex.searchlib.informers.trend;

import android.content.Context;

import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.LocationProvider;

public class YandexTrendSourceFactory implements TrendSourceFactory {

    @Override
    public TrendSource createSource(final Context context,
                                          final IdsProvider idsProvider,
                                          final LocationProvider locationProvider,
                                          final RegionProvider regionProvider,
                                          final TrendConfig trendConfig) {
        // All five arguments are passed through; the source keeps the config and reads its trend
        // id for each URL it builds.
        return new DefaultTrendSource(context, idsProvider, locationProvider, regionProvider,
                trendConfig);
    }
}
