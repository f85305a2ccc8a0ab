/*
 * Contract for turning a collection of informer retrievers into a list, which may hold fewer
 * retrievers if some are combined.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import java.util.Collection;
import java.util.List;

public interface InformersRetrieverMerger {
    List<InformersRetriever> mergeRetrievers(Context context,
                                             Collection<InformersRetriever> retrievers);
}
