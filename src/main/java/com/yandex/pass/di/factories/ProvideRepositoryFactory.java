/*
 * Dagger factory for ExperimentFlags that combines an ExperimentsStorage and an
 * ExperimentsOverrides through PassportModule.provideExperimentFlags. Both input types are also
 * produced in this package, by ProvideHelperFactory and ProvidePreferencesFactory respectively.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.experiments.ExperimentsOverrides;
import com.yandex.pass.auth.experiments.ExperimentsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRepositoryFactory implements Factory<ExperimentFlags> {
    public final PassportModule module;
    public final Provider<ExperimentsStorage> helper;
    public final Provider<ExperimentsOverrides> logger;

    public ProvideRepositoryFactory(PassportModule module, Provider<ExperimentsStorage> helper, Provider<ExperimentsOverrides> logger) {
        this.module = module;
        this.helper = helper;
        this.logger = logger;
    }

    public static ProvideRepositoryFactory create(PassportModule module, Provider<ExperimentsStorage> helper, Provider<ExperimentsOverrides> logger) {
        return new ProvideRepositoryFactory(module, helper, logger);
    }

    @Override
    public ExperimentFlags get() {
        // Storage is resolved before overrides, so if the storage provider throws, the overrides
        // provider is never called. A null result is turned into NullPointerException.
        return Preconditions.checkNotNull(module.provideExperimentFlags(helper.get(), logger.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
