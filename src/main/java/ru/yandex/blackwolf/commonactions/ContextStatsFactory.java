/*
 * Supplies ActionHelper objects. get() goes through provideInstance to createInstance, which reads
 * the Context and StatsTracker providers at that moment and passes both to a new ActionHelper, so
 * each call gives a fresh helper.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.StatsTracker;

public final class ContextStatsFactory implements dagger.internal.Factory {

    private final Provider<Context> contextProvider;
    private final Provider<StatsTracker> statsProvider;

    public ContextStatsFactory(Provider<Context> contextProvider, Provider<StatsTracker> statsProvider) {
        this.contextProvider = contextProvider;
        this.statsProvider = statsProvider;
    }

    public ActionHelper provideInstance() {
        return createInstance(contextProvider, statsProvider);
    }

    @Override
    public Object get() {
        return provideInstance();
    }

    /**
     * Context is read before StatsTracker, matching the order of the ActionHelper constructor.
     */
    public static ActionHelper createInstance(Provider<Context> contextProvider, Provider<StatsTracker> statsProvider) {
        return new ActionHelper(contextProvider.get(), statsProvider.get());
    }

    public static ContextStatsFactory create(Provider<Context> contextProvider, Provider<StatsTracker> statsProvider) {
        return new ContextStatsFactory(contextProvider, statsProvider);
    }
}
