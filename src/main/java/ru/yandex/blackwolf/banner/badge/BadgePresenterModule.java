/*
 * Dagger Factory that, on each get(), resolves a MainRouter and passes it to
 * BadgeBannerModule.provideRouter. The module's result is returned as a BadgeDismisser, which is
 * the type BadgeFactory takes for its first provider.
 */
package ru.yandex.blackwolf.banner.badge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;

public final class BadgePresenterModule implements Factory
{
	private final BadgeBannerFragment.BadgeBannerModule badgeBannerModule;
	/**
	 * Asked once per get(), so each dismisser is built with whatever router the provider returns
	 * at that moment.
	 */
	private final Provider<MainRouter> routerProvider;

	public BadgePresenterModule(BadgeBannerFragment.BadgeBannerModule badgeBannerModule, Provider<MainRouter> routerProvider)
	{
		this.badgeBannerModule = badgeBannerModule;
		this.routerProvider = routerProvider;
	}

	public static BadgeDismisser providePresenter(BadgeBannerFragment.BadgeBannerModule badgeBannerModule, Provider<MainRouter> routerProvider)
	{
		// The router is resolved first, so an exception from the router provider stops the chain
		// before the module is called.
		return providePresenterChecked(badgeBannerModule, routerProvider.get());
	}

	public static BadgeDismisser providePresenterChecked(BadgeBannerFragment.BadgeBannerModule badgeBannerModule, MainRouter router)
	{
		// A null dismisser from the module throws a NullPointerException with this message rather
		// than reaching BadgePresenter.
		return Preconditions.checkNotNull(badgeBannerModule.provideRouter(router), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Stores the module and the provider; neither is touched until get().
	 */
	public static BadgePresenterModule create(BadgeBannerFragment.BadgeBannerModule badgeBannerModule, Provider<MainRouter> routerProvider)
	{
		return new BadgePresenterModule(badgeBannerModule, routerProvider);
	}

	public BadgeDismisser provideInstance()
	{
		return providePresenter(badgeBannerModule, routerProvider);
	}

	@Override
	public Object get()
	{
		return provideInstance();
	}
}
