/*
 * Provides the Availability value returned by CoreModule.provideAppContext, with no other
 * dependency. get() passes through provideRepository and proxyProvideRepository and asks the
 * module again each time.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory {
    private final CoreModule module;

    public RepositoryFactory(CoreModule module) {
        this.module = module;
    }

    public Availability provideRepository() {
        return RepositoryFactory.provideRepository(this.module);
    }

    @Override
    public Object get() {
        return provideRepository();
    }

    public static RepositoryFactory create(CoreModule module) {
        return new RepositoryFactory(module);
    }

    public static Availability provideRepository(CoreModule module) {
        return RepositoryFactory.proxyProvideRepository(module);
    }

    public static Availability proxyProvideRepository(CoreModule module) {
        // checkNotNull turns a null from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
