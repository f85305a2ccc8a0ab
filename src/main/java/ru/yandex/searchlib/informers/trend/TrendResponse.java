/*
 * Holds a parsed trend answer: ttl, the list of queries and an optional shuffle value, plus a
 * shared empty instance used when parsing yields nothing.
 */
package ru.yandex.searchlib.informers.trend;

import com.yandex.searchlib.network2.Response;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrendResponse implements Response {

    /**
     * A ttl of one hour in seconds (3600), with no queries and no shuffle value.
     */
    private static final TrendResponse EMPTY = new TrendResponse(
            TimeUnit.HOURS.toSeconds(1), Collections.<String>emptyList(), null);

    private final long ttl;

    private final List<String> queries;

    private final String shuffle;

    public TrendResponse(final long ttl, final List<String> queries, final String shuffle) {
        this.ttl = ttl;
        // The list is stored as given, so the parser's later removal of blank entries changes this
        // list in place.
        this.queries = queries;
        this.shuffle = shuffle;
    }

    static TrendResponse getEmpty() {
        return EMPTY;
    }

    public List<String> getQueries() {
        return queries;
    }

    public long getTtl() {
        return ttl;
    }

    public String getShuffle() {
        return shuffle;
    }
}
