package ru.yandex.searchlib.informers.trend;

/**
 * A trend: a popular query to offer in the search line.
 */
public interface TrendData {
    /**
     * The trend's age, in seconds.
     */
    long getTtl();

    String getQuery();

    String getShuffle();
}
