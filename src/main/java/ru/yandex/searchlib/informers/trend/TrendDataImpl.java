/*
 * Adapts a parsed TrendResponse into TrendData by copying its ttl, queries and shuffle.
 */
package ru.yandex.searchlib.informers.trend;

class TrendDataImpl extends BaseTrendData {

    TrendDataImpl(final TrendResponse response) {
        super(response.getTtl(), response.getQueries(), response.getShuffle());
    }
}
