/*
 * Dagger factory that wraps a MainRouter in a new MainRouterNavigator on each getController or get
 * call.
 */
package ru.yandex.blackwolf.ads;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;

public final class RouterAdFactory implements dagger.internal.Factory {

    private final Provider<MainRouter> router;

    public RouterAdFactory(Provider<MainRouter> router
    ) {
        this.router = router;
    }

    /**
     * Calls router.get() at construction, so the navigator holds a resolved MainRouter, not the
     * provider.
     */
    public static MainRouterNavigator newInstance(Provider<MainRouter> router
    ) {
        return new MainRouterNavigator(router.get()
        );
    }

    public static RouterAdFactory create(Provider<MainRouter> router
    ) {
        return new RouterAdFactory(router
        );
    }

    public MainRouterNavigator getController() {
        return newInstance(router);
    }

    @Override
    public Object get() {
        return getController();
    }
}
