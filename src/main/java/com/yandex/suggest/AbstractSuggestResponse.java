package com.yandex.suggest;

import com.yandex.searchlib.network2.BaseResponseWithRequestStat;

/**
 * Base of the suggest server's responses; carries the statistics of the request that fetched it.
 */
public abstract class AbstractSuggestResponse extends BaseResponseWithRequestStat {
}
