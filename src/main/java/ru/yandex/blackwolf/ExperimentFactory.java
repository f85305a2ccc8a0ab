/*
 * The whitelist comes from CoreModule.provideExperimentKeys and needs no other dependency. Calls
 * flow from get() through provideExperiment to proxyProvideExperiment, which is where the module
 * is invoked.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.experiments.ExperimentsWhitelist;

/**
 * Dagger factory returning the module's ExperimentsWhitelist, asking the module again on each get().
 */
public final class ExperimentFactory implements Factory {
    private final CoreModule module;

    public ExperimentFactory(CoreModule module) {
        this.module = module;
    }

    public ExperimentsWhitelist provideExperiment() {
        return ExperimentFactory.provideExperiment(this.module);
    }

    @Override
    public Object get() {
        return provideExperiment();
    }

    /**
     * Static creation path that does the same as the constructor.
     */
    public static ExperimentFactory create(CoreModule module) {
        return new ExperimentFactory(module);
    }

    public static ExperimentsWhitelist provideExperiment(CoreModule module) {
        return ExperimentFactory.proxyProvideExperiment(module);
    }

    public static ExperimentsWhitelist proxyProvideExperiment(CoreModule module) {
        // A null whitelist from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideExperimentKeys(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
