/*
 * Supplies an ActionRunner to Dagger's graph. get() goes through getAction and the static helpers,
 * which take a router from the held provider and hand it to
 * LoginSuggestNavigator.RouterFactory.createRouter. Nothing is cached, so each call asks the
 * provider again.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.routers.MainRouter;

/**
 * Factory that builds the ActionRunner from a router; the constructor takes the router provider.
 */
public final class ActionFactoryProvider implements Factory {

    private Provider<MainRouter> router;

    public ActionFactoryProvider(Provider<MainRouter> router) {
        this.router = router;
    }

    public static ActionRunner createActionFromProvider(Provider<MainRouter> router) {
        return createAction(router.get());
    }

    public static ActionRunner createAction(MainRouter router) {
        // checkNotNull throws with this message if createRouter returns null, so callers never get
        // a null runner.
        return Preconditions.checkNotNull(LoginSuggestNavigator.RouterFactory.createRouter(router), "Cannot return null from a non-@Nullable @Provides method");
    }

    public ActionRunner getAction() {
        return createActionFromProvider(this.router);
    }

    @Override
    public Object get() {
        return getAction();
    }
}
