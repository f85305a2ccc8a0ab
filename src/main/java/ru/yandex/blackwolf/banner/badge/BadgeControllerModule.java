/*
 * Dagger Factory that, through provideInstance, provideController and provideControllerChecked,
 * asks the stored BadgeBannerModule for its banner controller on each get(). Nothing is cached
 * between calls.
 */
package ru.yandex.blackwolf.banner.badge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;

/**
 * Supplies the BannerPresenter from the badge fragment's module.
 */
public final class BadgeControllerModule implements Factory
{
	/**
	 * Set once in the constructor; every get() calls provideBannerController on this same module.
	 */
	private final BadgeBannerFragment.BadgeBannerModule badgeBannerModule;

	public BadgeControllerModule(BadgeBannerFragment.BadgeBannerModule badgeBannerModule)
	{
		this.badgeBannerModule = badgeBannerModule;
	}

	public static BannerPresenter provideController(BadgeBannerFragment.BadgeBannerModule badgeBannerModule)
	{
		return provideControllerChecked(badgeBannerModule);
	}

	/**
	 * Only wraps the module; the module is not consulted until get().
	 */
	public static BadgeControllerModule create(BadgeBannerFragment.BadgeBannerModule badgeBannerModule)
	{
		return new BadgeControllerModule(badgeBannerModule);
	}

	public static BannerPresenter provideControllerChecked(BadgeBannerFragment.BadgeBannerModule badgeBannerModule)
	{
		// A null controller from the module makes checkNotNull throw a NullPointerException with
		// this message instead of returning null.
		return Preconditions.checkNotNull(badgeBannerModule.provideBannerController(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public BannerPresenter provideInstance()
	{
		return provideController(badgeBannerModule);
	}

	@Override
	public Object get()
	{
		return provideInstance();
	}
}
