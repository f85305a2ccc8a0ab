package ru.yandex.searchlib.informers;

import java.util.Map;

/**
 * An adapter of a response made of informer blocks, one block adapter per block name.
 */
public interface CombinableInformersAdapter {
    /**
     * The block adapters the adapter was made with.
     */
    Map<String, InformerResponseAdapter> getAdapters();

    /**
     * The block adapters of the informers the library knows.
     */
    Map<String, InformerResponseAdapter> getDefaultAdapters();
}
