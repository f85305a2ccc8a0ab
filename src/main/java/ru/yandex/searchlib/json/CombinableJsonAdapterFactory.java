/*
 * Adds a factory method that builds the adapter around a caller-chosen map from block names to
 * informer adapters.
 */
package ru.yandex.searchlib.json;

import java.util.Map;

import ru.yandex.searchlib.informers.InformerResponseAdapter;

public interface CombinableJsonAdapterFactory<T> extends JsonAdapterFactory<T> {

    TypedJsonAdapter<T> createCombinedAdapter(Map<String, InformerResponseAdapter> adapterMap);

}
