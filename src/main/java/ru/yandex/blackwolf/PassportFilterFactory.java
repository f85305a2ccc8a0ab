package ru.yandex.blackwolf;

import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A factory for creating PassportFilter objects.
 */
public final class PassportFilterFactory implements Factory {
    
    /** The environment provider. */
    private final Provider<PassportEnvironment> environmentProvider;

    /**
     * Instantiates a new passport filter factory.
     *
     * @param environmentProvider the environment provider
     */
    public PassportFilterFactory(final Provider<PassportEnvironment> environmentProvider) {
        // The environment is not read until a filter is requested.
        this.environmentProvider = environmentProvider;
    }

    /**
     * Provide passport filter.
     *
     * @param environment the environment
     * @return the passport filter
     */
    public static PassportFilter providePassportFilter(final PassportEnvironment environment) {
        // A null filter for the given environment fails here with a NullPointerException instead
        // of reaching injection sites.
        return Preconditions.checkNotNull(PassportModule.filterFor(environment),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Provide passport filter.
     *
     * @param environmentProvider the environment provider
     * @return the passport filter
     */
    public static PassportFilter providePassportFilter(final Provider<PassportEnvironment> environmentProvider) {
        // Resolves the environment on each call, so a changed binding is picked up the next time.
        return providePassportFilter(environmentProvider.get());
    }

    /**
     * Creates a new PassportFilterFactory object.
     *
     * @param environmentProvider the environment provider
     * @return the passport filter factory
     */
    public static PassportFilterFactory create(final Provider<PassportEnvironment> environmentProvider) {
        return new PassportFilterFactory(environmentProvider);
    }

    /**
     * Provide passport filter.
     *
     * @return the passport filter
     */
    public PassportFilter providePassportFilter() {
        return providePassportFilter(environmentProvider);
    }

    /**
     * Returns a newly computed filter on every call; nothing is cached.
     */
    @Override
    public Object get() {
        return providePassportFilter();
    }
}
