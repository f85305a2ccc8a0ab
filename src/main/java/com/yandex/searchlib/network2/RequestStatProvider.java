package com.yandex.searchlib.network2;

/**
 * A response that takes the statistics of the request that fetched it.
 */
public interface RequestStatProvider {
    void setRequestStat(RequestStat requestStat);
}
