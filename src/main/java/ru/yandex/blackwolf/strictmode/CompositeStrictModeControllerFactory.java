/*
 * Dependency-injection factory for CompositeStrictModeController: it keeps the two providers and
 * builds a fresh controller on each get, pulling one thread controller and one VM controller from
 * them at that moment. create only wraps the providers, and nothing is constructed until get or
 * createInstance runs.
 */
package ru.yandex.blackwolf.strictmode;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CompositeStrictModeControllerFactory implements Factory {
    private final Provider<ThreadStrictModePolicyController> threadControllerProvider;
    private final Provider<VmStrictModePolicyController> vmControllerProvider;

    public CompositeStrictModeControllerFactory(Provider<ThreadStrictModePolicyController> threadControllerProvider, Provider<VmStrictModePolicyController> vmControllerProvider) {
        this.threadControllerProvider = threadControllerProvider;
        this.vmControllerProvider = vmControllerProvider;
    }

    public static CompositeStrictModeController newInstance(Provider<ThreadStrictModePolicyController> threadControllerProvider, Provider<VmStrictModePolicyController> vmControllerProvider) {
        // The providers are read at call time, so whether the two controllers are shared or new
        // depends on what those providers return.
        return new CompositeStrictModeController(threadControllerProvider.get(), vmControllerProvider.get());
    }

    public static CompositeStrictModeControllerFactory create(Provider<ThreadStrictModePolicyController> threadControllerProvider, Provider<VmStrictModePolicyController> vmControllerProvider) {
        return new CompositeStrictModeControllerFactory(threadControllerProvider, vmControllerProvider);
    }

    public CompositeStrictModeController createInstance() {
        return newInstance(this.threadControllerProvider, this.vmControllerProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
