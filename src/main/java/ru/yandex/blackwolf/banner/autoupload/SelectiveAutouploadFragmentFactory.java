/*
 * Dagger Factory that builds a new AutouploadBannerPresenter on each get(). UserSettings and
 * AutouploadRefresher are resolved when the presenter is built. The BannerPresenter is passed as
 * an unresolved provider, so the presenter decides when, or whether, to obtain one.
 */
package ru.yandex.blackwolf.banner.autoupload;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;
import ru.yandex.blackwolf.settings.UserSettings;

public final class SelectiveAutouploadFragmentFactory implements Factory
{
	private final Provider<UserSettings> userSettingsProvider;
	private final Provider<AutouploadRefresher> autouploadRefresherProvider;
	/**
	 * Kept as a provider and never called here; it goes to the presenter as is.
	 */
	private final Provider<BannerPresenter> bannerControllerProvider;

	public SelectiveAutouploadFragmentFactory(Provider<UserSettings> userSettingsProvider,
			Provider<AutouploadRefresher> autouploadRefresherProvider,
			Provider<BannerPresenter> bannerControllerProvider)
	{
		this.userSettingsProvider = userSettingsProvider;
		this.autouploadRefresherProvider = autouploadRefresherProvider;
		this.bannerControllerProvider = bannerControllerProvider;
	}

	public static AutouploadBannerPresenter newInstance(Provider<UserSettings> userSettingsProvider,
			Provider<AutouploadRefresher> autouploadRefresherProvider,
			Provider<BannerPresenter> bannerControllerProvider)
	{
		// Argument order matters: settings, refresher, then the controller provider. Only the
		// first two get() calls run here, so a failing settings or refresher provider fails the
		// build, while a failing controller provider fails only later, inside the presenter.
		return new AutouploadBannerPresenter(userSettingsProvider.get(), autouploadRefresherProvider.get(), bannerControllerProvider);
	}

	public static SelectiveAutouploadFragmentFactory create(Provider<UserSettings> userSettingsProvider,
			Provider<AutouploadRefresher> autouploadRefresherProvider,
			Provider<BannerPresenter> bannerControllerProvider)
	{
		// Only stores the three providers; nothing is resolved until get().
		return new SelectiveAutouploadFragmentFactory(userSettingsProvider, autouploadRefresherProvider, bannerControllerProvider);
	}

	/**
	 * Returns a new presenter per call; this class holds no instance between calls.
	 */
	public AutouploadBannerPresenter provideInstance()
	{
		return newInstance(userSettingsProvider, autouploadRefresherProvider, bannerControllerProvider);
	}

	@Override
	public Object get()
	{
		return provideInstance();
	}
}
