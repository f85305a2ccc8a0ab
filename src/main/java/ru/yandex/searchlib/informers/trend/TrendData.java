package ru.yandex.searchlib.informers.trend;

import ru.yandex.searchlib.informers.InformerData;

/**
 * A trend: a popular query to offer in the search line.
 */
public interface TrendData extends InformerData {
    /**
     * The trend's age, in seconds.
     */
    long getTtl();

    String getQuery();

    String getShuffle();
}
