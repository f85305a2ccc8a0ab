/*
 * get() resolves the stored DateBlockFactory provider, hands the value to
 * BlockFactories.INSTANCE.asDateBlock(), and returns the PluginPresentmentFactory only when it is
 * non-null. The static overloads do the same for callers without an instance.
 */
package ru.yandex.blackwolf.feed.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment.PluginPresentmentFactory;
import ru.yandex.blackwolf.feed.list.blocks.date.DateBlockFactory;

/**
 * Dagger factory delegating to BlockFactories.asDateBlock for the plugin presentment factory.
 */
public final class DateBlockModuleFactory implements Factory<PluginPresentmentFactory> {
    private final Provider<DateBlockFactory> dateBlockProvider;

    public DateBlockModuleFactory(Provider<DateBlockFactory> feedListProvider) {
        this.dateBlockProvider = feedListProvider;
    }

    public static PluginPresentmentFactory provideDateBlock(Provider<DateBlockFactory> feedListProvider) {
        return provideDateBlock(feedListProvider.get());
    }

    public static PluginPresentmentFactory provideDateBlock(DateBlockFactory feedListProvider) {
        // A null from asDateBlock() makes Dagger's checkNotNull throw a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(BlockFactories.INSTANCE.asDateBlock(feedListProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DateBlockModuleFactory create(Provider<DateBlockFactory> feedListProvider) {
        return new DateBlockModuleFactory(feedListProvider);
    }

    /**
     * Each call resolves the provider again and builds a new result; nothing is cached.
     */
    @Override
    public PluginPresentmentFactory get() {
        return provideDateBlock(this.dateBlockProvider);
    }
}
