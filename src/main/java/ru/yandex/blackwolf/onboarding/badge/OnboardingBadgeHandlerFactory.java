/*
 * Supplies an OnboardingBadgeHandler by resolving a MainRouter and passing it to the fragment's
 * BadgeRouterAdapter. Calls go from get to createHandler, which resolves the router, and then to
 * provideHandler, which calls adapt and rejects a null result.
 */
package ru.yandex.blackwolf.onboarding.badge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;

public final class OnboardingBadgeHandlerFactory implements Factory {
    /**
     * The adapter is kept as the module and reused on every get, while the router is resolved
     * again each time.
     */
    private final OnboardingBadgeFragment.BadgeRouterAdapter module;
    private final Provider<MainRouter> routerProvider;

    public OnboardingBadgeHandlerFactory(OnboardingBadgeFragment.BadgeRouterAdapter badgeRouterAdapter, Provider<MainRouter> provider) {
        this.module = badgeRouterAdapter;
        this.routerProvider = provider;
    }

    public static OnboardingBadgeHandler createHandler(OnboardingBadgeFragment.BadgeRouterAdapter badgeRouterAdapter, Provider<MainRouter> provider) {
        return OnboardingBadgeHandlerFactory.provideHandler(badgeRouterAdapter, provider.get());
    }

    public static OnboardingBadgeHandler provideHandler(OnboardingBadgeFragment.BadgeRouterAdapter badgeRouterAdapter, MainRouter router) {
        // If adapt returns null, checkNotNull throws a NullPointerException with this message.
        return Preconditions.checkNotNull(badgeRouterAdapter.adapt(router), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OnboardingBadgeHandlerFactory createFactory(OnboardingBadgeFragment.BadgeRouterAdapter badgeRouterAdapter, Provider<MainRouter> provider) {
        return new OnboardingBadgeHandlerFactory(badgeRouterAdapter, provider);
    }

    public OnboardingBadgeHandler get() {
        return OnboardingBadgeHandlerFactory.createHandler(this.module, this.routerProvider);
    }
}
