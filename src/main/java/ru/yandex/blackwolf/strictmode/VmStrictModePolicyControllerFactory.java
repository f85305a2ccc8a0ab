/*
 * Stateless injection factory that hands out a new VmStrictModePolicyController from create,
 * createInstance or get each time, while getInstance always returns the same factory.
 */
package ru.yandex.blackwolf.strictmode;

import dagger.internal.Factory;

public final class VmStrictModePolicyControllerFactory implements Factory {
    private static final VmStrictModePolicyControllerFactory INSTANCE = new VmStrictModePolicyControllerFactory();

    public static VmStrictModePolicyController create() {
        return new VmStrictModePolicyController();
    }

    public static VmStrictModePolicyControllerFactory getInstance() {
        return INSTANCE;
    }

    public VmStrictModePolicyController createInstance() {
        return create();
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
