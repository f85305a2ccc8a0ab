package ru.yandex.blackwolf.feed.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment.PluginPresentmentFactory;

/**
 * Stateless factory for the set of plugin presentment factories, shared through one static
 * instance.
 */
public final class DateBlockSetFactory implements Factory<Set<PluginPresentmentFactory>> {
    private static final DateBlockSetFactory INSTANCE = new DateBlockSetFactory();

    public static Set<PluginPresentmentFactory> provideDateBlocks() {
        return provideDateBlockSet();
    }

    public static DateBlockSetFactory create() {
        return INSTANCE;
    }

    public static Set<PluginPresentmentFactory> provideDateBlockSet() {
        // Calls BlockFactories.emptyDateBlocks on every request and fails on a null set.
        return Preconditions.checkNotNull(BlockFactories.INSTANCE.emptyDateBlocks(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Set<PluginPresentmentFactory> get() {
        return provideDateBlocks();
    }
}
