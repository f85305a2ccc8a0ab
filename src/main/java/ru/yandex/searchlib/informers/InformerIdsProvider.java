package ru.yandex.searchlib.informers;

import java.util.Collections;
import java.util.Set;

/**
 * The informers a source can give.
 */
public interface InformerIdsProvider {

    /**
     * A source with no informers.
     */
    InformerIdsProvider EMPTY = new SimpleInformerIdsProvider(Collections.<String>emptySet());
    Set<String> getInformerIds();

    Set<String> getDefaultInformerIds();
}
