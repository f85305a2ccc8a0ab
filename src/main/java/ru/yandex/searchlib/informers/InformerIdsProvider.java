package ru.yandex.searchlib.informers;

import java.util.Set;

/**
 * The informers a source can give.
 */
public interface InformerIdsProvider {
    Set<String> getInformerIds();

    Set<String> getDefaultInformerIds();
}
