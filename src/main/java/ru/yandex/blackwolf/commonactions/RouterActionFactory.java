/*
 * Builds CommonActionsSource objects around a MainRouter: each get() reads the router provider
 * once and passes its value to a new CommonActionsSource.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;

public final class RouterActionFactory implements dagger.internal.Factory {

    private final Provider<MainRouter> router;

    public RouterActionFactory(Provider<MainRouter> router) {
        this.router = router;
    }

    public CommonActionsSource provideInstance() {
        return createInstance(router);
    }

    @Override
    public Object get() {
        return provideInstance();
    }

    /**
     * Reads the router when the source is created, not when this factory is built.
     */
    public static CommonActionsSource createInstance(Provider<MainRouter> router) {
        return new CommonActionsSource(router.get());
    }

    public static RouterActionFactory create(Provider<MainRouter> router) {
        return new RouterActionFactory(router);
    }
}
