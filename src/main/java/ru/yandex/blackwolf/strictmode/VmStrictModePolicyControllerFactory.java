package ru.yandex.blackwolf.strictmode;

import d.a.d_2;

/**
 * Stateless factory shared through INSTANCE; each get() builds a new VM controller.
 */
public final class VmStrictModePolicyControllerFactory implements d_2 {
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
