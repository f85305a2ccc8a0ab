package ru.yandex.blackwolf.strictmode;

import d.a.d_2;

/**
 * Stateless factory shared through INSTANCE; each get() returns a new controller.
 */
public final class ThreadStrictModePolicyControllerFactory implements d_2 {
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

    @Override
    public Object get() {
        return createInstance();
    }
}
