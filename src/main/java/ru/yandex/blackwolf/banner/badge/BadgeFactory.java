/*
 * Dagger Factory that builds a new BadgePresenter on each get(). The dismisser, event registrar
 * and postponer are resolved when the presenter is built. The BannerPresenter is passed as an
 * unresolved provider, so the presenter chooses when to obtain one.
 */
package ru.yandex.blackwolf.banner.badge;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.settings.Postponer;

public final class BadgeFactory implements Factory
{
	/**
	 * In the graph shown, this provider's type is the one BadgePresenterModule produces, so each
	 * resolution runs that module's provideRouter.
	 */
	private final Provider<BadgeDismisser> badgeDismisserProvider;
	private final Provider<EventRegistrar> eventRegistrarProvider;
	private final Provider<Postponer> postponerProvider;
	/**
	 * Never called in this class; it reaches the presenter as a provider.
	 */
	private final Provider<BannerPresenter> bannerControllerProvider;

	public BadgeFactory(Provider<BadgeDismisser> badgeDismisserProvider, Provider<EventRegistrar> eventRegistrarProvider,
			Provider<Postponer> postponerProvider,
			Provider<BannerPresenter> bannerControllerProvider)
	{
		this.badgeDismisserProvider = badgeDismisserProvider;
		this.eventRegistrarProvider = eventRegistrarProvider;
		this.postponerProvider = postponerProvider;
		this.bannerControllerProvider = bannerControllerProvider;
	}

	public static BadgePresenter newInstance(Provider<BadgeDismisser> badgeDismisserProvider,
			Provider<EventRegistrar> eventRegistrarProvider,
			Provider<Postponer> postponerProvider,
			Provider<BannerPresenter> bannerControllerProvider)
	{
		// The three get() calls run in argument order: dismisser, registrar, postponer. An
		// exception from any of them aborts the build before BadgePresenter's constructor runs.
		return new BadgePresenter(badgeDismisserProvider.get(),
				eventRegistrarProvider.get(), postponerProvider.get(), bannerControllerProvider);
	}

	public static BadgeFactory create(Provider<BadgeDismisser> badgeDismisserProvider, Provider<EventRegistrar> eventRegistrarProvider,
			Provider<Postponer> postponerProvider, Provider<BannerPresenter> bannerControllerProvider)
	{
		// Only stores the four providers; building the factory resolves nothing.
		return new BadgeFactory(badgeDismisserProvider, eventRegistrarProvider, postponerProvider, bannerControllerProvider);
	}

	public BadgePresenter provideInstance()
	{
		// Returns a new presenter per call; no presenter is kept between calls.
		return newInstance(badgeDismisserProvider, eventRegistrarProvider, postponerProvider, bannerControllerProvider);
	}

	@Override
	public Object get()
	{
		return provideInstance();
	}
}
