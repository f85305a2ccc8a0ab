/*
 * Needs only the CoreModule. Calls run from get() to provideObservable to proxyProvideObservable,
 * and the static pair lets callers obtain the scheduler without building a factory object.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the rx.Scheduler value returned by CoreModule.provideIoScheduler; a fresh module
 * call happens on each get().
 */
public final class ObservableFactory implements Factory {
    private final CoreModule module;

    public ObservableFactory(CoreModule module) {
        this.module = module;
    }

    public rx.Scheduler provideObservable() {
        return ObservableFactory.provideObservable(this.module);
    }

    @Override
    public Object get() {
        return provideObservable();
    }

    /**
     * Static creation path equivalent to the constructor.
     */
    public static ObservableFactory create(CoreModule module) {
        return new ObservableFactory(module);
    }

    public static rx.Scheduler provideObservable(CoreModule module) {
        return ObservableFactory.proxyProvideObservable(module);
    }

    public static rx.Scheduler proxyProvideObservable(CoreModule module) {
        // A null scheduler from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
