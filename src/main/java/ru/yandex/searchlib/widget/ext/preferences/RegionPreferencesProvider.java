/*
 * A RegionProvider whose region is the one saved in RegionPreferences and whose UI provider is
 * taken from the library-wide region provider. The constructor resets the informers cache, reads
 * the informers, and wraps them in informersRegionProvider, which callers can use as a fallback
 * source of region.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.content.Context;

import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersUpdater;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.region.RegionUiProvider;
import ru.yandex.searchlib.widget.ext.InformersDataRegionProvider;

public class RegionPreferencesProvider implements RegionProvider {
    public final Context context;
    public final InformersDataRegionProvider informersRegionProvider;

    public RegionPreferencesProvider(final Context context) {
        // Keeps the application context, so no activity is held by this provider.
        this.context = context.getApplicationContext();
        final InformersUpdater informersUpdater = SearchLibInternalCommon.getInformersUpdater();
        informersUpdater.resetCache(this.context);
        final Map<String, InformerData> infs = informersUpdater.getInformers(this.context);
        informersRegionProvider = new InformersDataRegionProvider(infs);
    }

    @Override
    public Region getRegion() {
        return RegionPreferences.getSavedRegion(context);
    }

    @Override
    public RegionUiProvider getRegionUiProvider() {
        return SearchLibInternalCommon.getRegionProvider().getRegionUiProvider();
    }

    /**
     * Static, so it can be checked without building a provider and reading the informers.
     */
    public static boolean hasRegionUiProvider() {
        return SearchLibInternalCommon.getRegionProvider().getRegionUiProvider() != null;
    }
}
