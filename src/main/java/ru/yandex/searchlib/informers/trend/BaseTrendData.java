/*
 * Holds one trend result's lifetime, its query list and its shuffle value in immutable fields, and
 * exposes them through TrendData; getQuery reports only the first query.
 */
package ru.yandex.searchlib.informers.trend;

import java.util.List;

abstract class BaseTrendData implements TrendData {

    private final long ttl;

    private final List<String> queries;

    private final String shuffle;

    protected BaseTrendData(final long ttl, final List<String> queries, final String shuffle) {
        this.ttl = ttl;
        this.queries = queries;
        this.shuffle = shuffle;
    }

    @Override
    public long getTtl() {
        return ttl;
    }

    @Override
    public String getQuery() {
        // A null or empty list yields null; otherwise only element 0 is returned, so a list ["a",
        // "b"] yields "a".
        return queries != null && !queries.isEmpty()
                ? queries.get(0)
                : null;
    }

    @Override
    public String getShuffle() {
        return shuffle;
    }
}
