/*
 * Supplies a StrictModeController by resolving a CompositeStrictModeController and a
 * DefaultStrictModeController and passing both to the module's bindStrictModeController. Both
 * controllers are built on every get(), even if the module uses only one, because they are fetched
 * eagerly before the module call, unlike the Lazy wrappers in AlbumServiceFactory. A null result
 * throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.strictmode.CompositeStrictModeController;
import ru.yandex.blackwolf.strictmode.DefaultStrictModeController;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class StrictModeControllerFactory implements Factory<StrictModeController> {
    private final CoreModule module;

    /**
     * Source of the composite controller, which is passed to the module first.
     */
    private final Provider<CompositeStrictModeController> firstProvider;

    /**
     * Source of the default controller, which is passed to the module second.
     */
    private final Provider<DefaultStrictModeController> secondProvider;

    public StrictModeControllerFactory(CoreModule module, Provider<CompositeStrictModeController> firstProvider,
                              Provider<DefaultStrictModeController> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static StrictModeController provideStrictModeController(CoreModule module, Provider<CompositeStrictModeController> firstProvider,
                                                          Provider<DefaultStrictModeController> secondProvider) {
        // By Java's left-to-right argument order, firstProvider resolves before secondProvider; if
        // the first throws, the second controller is never built.
        return provideStrictModeControllerFromInstances(module, firstProvider.get(), secondProvider.get());
    }

    /**
     * For callers that already hold both controllers; only the module call and the null check run.
     */
    public static StrictModeController provideStrictModeControllerFromInstances(CoreModule module, CompositeStrictModeController compositeController,
                                                                       DefaultStrictModeController defaultController) {
        StrictModeController strictModeController = module.bindStrictModeController(compositeController, defaultController);
        return Preconditions.checkNotNull(strictModeController, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static StrictModeControllerFactory create(CoreModule module, Provider<CompositeStrictModeController> firstProvider,
                                            Provider<DefaultStrictModeController> secondProvider) {
        return new StrictModeControllerFactory(module, firstProvider, secondProvider);
    }

    @Override
    public StrictModeController get() {
        return provideStrictModeController(module, firstProvider, secondProvider);
    }
}
