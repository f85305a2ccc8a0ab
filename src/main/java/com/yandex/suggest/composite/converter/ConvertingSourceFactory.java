/*
 * Builds suggestion sources by asking a delegate builder for a source and, when a converter is
 * set, wrapping that source so each result passes through the converter before reaching the
 * caller. With a null converter the delegate's source is returned unchanged, including its own
 * name.
 */
package com.yandex.suggest.composite.converter;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

/**
 * Создает источник, преобразующий результаты в другой {@link SuggestsSource}
 * с помошью { @link SuggestsConverter}
 */
public final class ConvertingSourceFactory implements SuggestsSourceBuilder {

    private final SuggestsConverter converter;
    private final SuggestsSourceBuilder delegate;

    public ConvertingSourceFactory(final SuggestsConverter converter, final SuggestsSourceBuilder delegate) {
        this.converter = converter;
        this.delegate = delegate;
    }


    @Override
    public SuggestsSource createSource(SuggestProvider shardSettings, String shardName, SuggestState state,
                                       RequestStatManager reqStats, FuturesManager futuresManager) {
        final SuggestsSource src = delegate.createSource(shardSettings, shardName, state, reqStats, futuresManager);
        // Wrapping happens only for a non-null converter, which ConvertingSuggestsSource needs
        // because it calls the converter without a null check.
        return (converter != null) ?
                new ConvertingSuggestsSource(src, converter) :
                src;
    }
}
