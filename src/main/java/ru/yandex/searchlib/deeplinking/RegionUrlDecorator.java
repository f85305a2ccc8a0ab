/*
 * Supplies the current region id as the only query parameter of a UrlParamsDecorator subclass, or
 * no parameter when the provider has no region.
 */
package ru.yandex.searchlib.deeplinking;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Map;

import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionProvider;

public class RegionUrlDecorator extends UrlParamsDecorator {

    @NonNull
    private final RegionProvider regionProvider;

    public RegionUrlDecorator(@NonNull RegionProvider regionProvider) {
        this.regionProvider = regionProvider;
    }

    @NonNull
    @Override
    protected Map<String, String> getParams() {
        Region region = regionProvider.getRegion();
        if (region == null) {
            return Collections.emptyMap();
        }
        Map<String, String> result = new ArrayMap<>(1);
        // The id is turned into its decimal string, so region 42 becomes "42".
        result.put("", String.valueOf(region.getId()));
        return result;
    }
}
