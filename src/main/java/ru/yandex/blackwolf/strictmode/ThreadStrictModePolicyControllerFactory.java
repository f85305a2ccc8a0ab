/*
 * Stateless injection factory: the shared INSTANCE from getInstance and the static create both
 * yield a new ThreadStrictModePolicyController on every call, with no caching.
 */
package ru.yandex.blackwolf.strictmode;

import dagger.internal.Factory;

public final class ThreadStrictModePolicyControllerFactory implements Factory {
    private static final ThreadStrictModePolicyControllerFactory INSTANCE = new ThreadStrictModePolicyControllerFactory();

    public static ThreadStrictModePolicyController create() {
        return new ThreadStrictModePolicyController();
    }

    public static ThreadStrictModePolicyControllerFactory getInstance() {
        return INSTANCE;
    }

    public ThreadStrictModePolicyController createInstance() {
        return create();
    }

    /**
     * Returns Object because the Factory type is used raw; createInstance gives the typed value.
     */
    @Override
    public Object get() {
        return createInstance();
    }
}
