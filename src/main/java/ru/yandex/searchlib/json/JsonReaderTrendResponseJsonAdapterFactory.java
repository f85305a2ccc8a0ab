/*
 * Supplies the trend response adapter, which the base factory wraps so its failures surface as
 * JsonException.
 */
package ru.yandex.searchlib.json;

import ru.yandex.searchlib.informers.trend.TrendResponse;

/**
 * @see JsonReaderTrendResponseJsonAdapter
 */
public class JsonReaderTrendResponseJsonAdapterFactory
        extends BaseJsonReaderAdapterFactory<TrendResponse> {

    @Override
    protected JsonAdapter<TrendResponse> createAdapter() {
        return new JsonReaderTrendResponseJsonAdapter();
    }

}
