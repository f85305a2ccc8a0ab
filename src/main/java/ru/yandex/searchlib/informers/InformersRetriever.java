package ru.yandex.searchlib.informers;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

/**
 * Contract for loading informer data by id from the network or cache, with age queries and a
 * reset.
 */
public interface InformersRetriever {
    Map<String, InformerData> retrieve(Context context, Collection<String> informerIds);

    long getMinAge(Context context);

    long getDataAge(Context context, Map<String, InformerData> informers);

    Map<String, InformerData> retrieveCached(Context context, Collection<String> informerIds);

    InformerIdsProvider getIdsProvider();

    void reset();

    long getAgeFor(Context context, Collection<String> informerIds);

    /**
     * No-op retriever: data lookups return null, not empty maps, min age is 0, the other ages are
     * Long.MAX_VALUE, and it exposes InformerIdsProvider.EMPTY, so callers must handle null
     * results.
     */
    InformersRetriever EMPTY = new InformersRetriever() {
        @Override
        public Map<String, InformerData> retrieve(Context context, Collection<String> informerIds) {
            return null;
        }

        @Override
        public long getMinAge(Context context) {
            return 0;
        }

        @Override
        public long getDataAge(Context context, Map<String, InformerData> informers) {
            return Long.MAX_VALUE;
        }

        @Override
        public Map<String, InformerData> retrieveCached(Context context,
                                                        Collection<String> informerIds) {
            return null;
        }

        @Override
        public InformerIdsProvider getIdsProvider() {
            return InformerIdsProvider.EMPTY;
        }

        @Override
        public void reset() {
        }

        @Override
        public long getAgeFor(Context context, Collection<String> informerIds) {
            return Long.MAX_VALUE;
        }
    };
}
