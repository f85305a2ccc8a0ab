/*
 * Supplies the multibound set of PluginPresentmentFactory values as one element built from
 * DateBlockFactoryProvider.newDateBlockFactory(). create() always returns the same stateless
 * instance.
 */
package ru.yandex.blackwolf.feed.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Set;

import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment.PluginPresentmentFactory;
import ru.yandex.blackwolf.feed.list.blocks.date.DateBlockFactoryProvider;

public final class DateBlockSetFactory implements Factory<Set<PluginPresentmentFactory>> {
    private static final DateBlockSetFactory INSTANCE = new DateBlockSetFactory();

    public static Set<PluginPresentmentFactory> provideDateBlocks() {
        return provideDateBlockSet();
    }

    public static DateBlockSetFactory create() {
        return INSTANCE;
    }

    /**
     * The set is immutable and is rebuilt on every call, along with a fresh call to
     * newDateBlockFactory().
     */
    public static Set<PluginPresentmentFactory> provideDateBlockSet() {
        // The module's set binding: its one bound factory (BlockFactories.asDateBlock).
        return Collections.singleton(DateBlockModuleFactory.provideDateBlock(DateBlockFactoryProvider.newDateBlockFactory()));
    }

    @Override
    public Set<PluginPresentmentFactory> get() {
        return provideDateBlocks();
    }
}
