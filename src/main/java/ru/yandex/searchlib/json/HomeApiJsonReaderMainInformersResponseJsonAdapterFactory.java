/*
 * Builds main informers adapters wrapped in JsonReaderAdapterWrapper, either with the standard
 * block adapters from createAdapters or with a caller-supplied map for combined responses.
 */
package ru.yandex.searchlib.json;

import java.util.Map;

import ru.yandex.searchlib.informers.InformerResponseAdapter;
import ru.yandex.searchlib.informers.main.MainInformersResponse;

public class HomeApiJsonReaderMainInformersResponseJsonAdapterFactory
        extends BaseJsonReaderAdapterFactory<MainInformersResponse>
        implements CombinableJsonAdapterFactory<MainInformersResponse> {

    private static JsonAdapter<MainInformersResponse> createWrappedAdapter(
            Map<String, InformerResponseAdapter> adapters) {
        return new HomeApiJsonReaderMainInformersResponseJsonAdapter(adapters);
    }

    @Override
    protected JsonAdapter<MainInformersResponse> createAdapter() {
        return createWrappedAdapter(
                HomeApiJsonReaderMainInformersResponseJsonAdapter.createAdapters());
    }

    @Override
    public TypedJsonAdapter<MainInformersResponse> createCombinedAdapter(
            Map<String, InformerResponseAdapter> adapterMap) {
        // Bypasses createTypedAdapter so the supplied map, not the standard one, reaches the
        // adapter; the result still gets the wrapper's exception translation.
        return new JsonReaderAdapterWrapper<>(createWrappedAdapter(adapterMap));
    }

}
