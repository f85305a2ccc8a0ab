/*
 * Combines individual informer responses into one map keyed by informer id, together with an
 * optional region. Responses are only added through create, which also fixes the region fields, so
 * instances do not change after construction.
 */
package ru.yandex.searchlib.informers.main;

import androidx.collection.ArrayMap;

import java.util.Collection;
import java.util.Map;

import ru.yandex.searchlib.informers.CombinableInformersResponse;
import ru.yandex.searchlib.informers.InformerResponse;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionImpl;

public class MainInformersResponse implements CombinableInformersResponse {
    /**
     * Presized to the number of known informer names, although other ids can still be inserted.
     */
    private final Map<String, InformerResponse> responses =
        new ArrayMap<>(MainInformers.informerNames.size());
    private Integer regionId = null;
    private String regionName = null;

    private MainInformersResponse() {
        // Use create()
    }

    public static MainInformersResponse create(Collection<InformerResponse> responses,
            Integer regionId, String regionName) {
        MainInformersResponse mainInformerResponse = new MainInformersResponse();

        mainInformerResponse.regionId = regionId;
        mainInformerResponse.regionName = regionName;

        if (responses != null) {
            for (InformerResponse response : responses) {
                if (response != null) {
                    // Invalid responses are stored as null
                    InformerResponse validResponse = response.isValid() ? response : null;
                    // When two responses share an informer id, the later one in iteration order
                    // replaces the earlier.
                    mainInformerResponse.responses.put(response.getInformerId(), validResponse);
                }
            }
        }

        return mainInformerResponse;
    }

    @Override
    public <T> T getResponse(String key) {
        // The cast is unchecked: a mismatched T only fails with ClassCastException at the caller's
        // assignment, and an invalid or missing key yields null.
        return (T) getResponses().get(key);
    }

    public Map<String, InformerResponse> getResponses() {
        return responses;
    }

    public Region getRegion() {
        // Both id and name must be set; a new RegionImpl is built on every call.
        return (regionId != null && regionName != null)
                ? new RegionImpl(regionId, regionName)
                : null;
    }
}
