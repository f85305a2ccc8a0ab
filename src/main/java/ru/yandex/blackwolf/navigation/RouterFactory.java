/*
 * Dagger factory that builds a new PurchaseRouterAdapter on every get(), wrapping the MainRouter
 * the provider returns at that moment rather than one captured at construction.
 */
package ru.yandex.blackwolf.navigation;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;

public final class RouterFactory implements Factory<PurchaseRouterAdapter> {
    private final Provider<MainRouter> router;

    public RouterFactory(Provider<MainRouter> router) {
        this.router = router;
    }

    /**
     * Both get() and direct callers use this, so each call asks the provider again.
     */
    public static PurchaseRouterAdapter createPresenter(Provider<MainRouter> router) {
        return new PurchaseRouterAdapter(router.get());
    }

    public static RouterFactory create(Provider<MainRouter> router) {
        return new RouterFactory(router);
    }

    @Override
    public PurchaseRouterAdapter get() {
        return createPresenter(router);
    }
}
