/*
 * Finds a region by scanning the informer data map for the first Regional entry that yields a
 * non-null region, and caches the outcome after the first call. The UI provider is not derived
 * from the informers but taken from the common region provider.
 */
package ru.yandex.searchlib.widget.ext;

import java.util.Iterator;
import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.Regional;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.region.RegionUiProvider;

/**
 * Возвращает регион из передаваемых информеров (или null, если его там нет).
 */
public class InformersDataRegionProvider implements RegionProvider {

    /**
     * Set by the first getRegion call; later calls return the cached region, even when it is null,
     * without rescanning the map.
     */
    private boolean initialized;
    private Map<String, InformerData> informers;
    private Region region = null;

    public InformersDataRegionProvider(Map<String, InformerData> informers) {
        this.informers = informers;
        this.initialized = false;
    }

    @Override
    public Region getRegion() {
        if (initialized) {
            return region;
        }

        Iterator<Map.Entry<String, InformerData>> it = informers.entrySet().iterator();
        // The scan stops at the first non-null region, in the map's iteration order; a Regional
        // entry that returns null does not stop it.
        while (region == null && it.hasNext()) {
            Map.Entry<String, InformerData> informerEntry = it.next();
            if (informerEntry.getValue() instanceof Regional) {
                region = ((Regional) informerEntry.getValue()).getRegion();
            }
        }
        initialized = true;
        return region;
    }

    @Override
    public RegionUiProvider getRegionUiProvider() {
        return SearchLibInternalCommon.getRegionProvider().getRegionUiProvider();
    }
}
