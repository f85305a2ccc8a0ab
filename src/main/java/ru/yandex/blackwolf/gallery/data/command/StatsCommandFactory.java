/*
 * Wires a SendBeautyAnalyticsCommand through Dagger's Factory interface from a DiskDatabase
 * provider and an AnalyticsAgent provider, both resolved on each request.
 */
package ru.yandex.blackwolf.gallery.data.command;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Builds a SendBeautyAnalyticsCommand from the disk database and analytics agent, creating a new command per
 * call.
 */
public final class StatsCommandFactory implements dagger.internal.Factory {
    private final Provider<DiskDatabase> mediaProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    /**
     * Stores the providers without resolving them.
     */
    public StatsCommandFactory(Provider<DiskDatabase> provider, Provider<AnalyticsAgent> provider2) {
        this.mediaProvider = provider;
        this.statsProvider = provider2;
    }

    /**
     * Resolves the DiskDatabase (held in mediaProvider) before the AnalyticsAgent and passes both
     * positionally to the command constructor.
     */
    public static SendBeautyAnalyticsCommand newInstance(Provider<DiskDatabase> provider, Provider<AnalyticsAgent> provider2) {
        return new SendBeautyAnalyticsCommand(provider.get(), provider2.get());
    }

    public static StatsCommandFactory create(Provider<DiskDatabase> provider, Provider<AnalyticsAgent> provider2) {
        return new StatsCommandFactory(provider, provider2);
    }

    /**
     * Each call builds a distinct command.
     */
    public SendBeautyAnalyticsCommand provide() {
        return newInstance(this.mediaProvider, this.statsProvider);
    }

    /**
     * This raw Factory override forwards to provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
