/*
 * Dagger Factory that builds a new AutouploadRouterImpl on each get(). It pulls a MainRouter and a
 * SettingsRouter from the two providers at that moment.
 */
package ru.yandex.blackwolf.banner.autoupload;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.routers.SettingsRouter;

public final class SelectiveAutouploadFactory implements Factory
{
	private final Provider<MainRouter> mainRouterProvider;
	private final Provider<SettingsRouter> settingsRouterProvider;

	/**
	 * Stores the providers without resolving them, so building the factory creates no router.
	 */
	public SelectiveAutouploadFactory(Provider<MainRouter> mainRouterProvider, Provider<SettingsRouter> settingsRouterProvider)
	{
		this.mainRouterProvider = mainRouterProvider;
		this.settingsRouterProvider = settingsRouterProvider;
	}

	public static AutouploadRouterImpl newInstance(Provider<MainRouter> mainRouterProvider, Provider<SettingsRouter> settingsRouterProvider)
	{
		// Both providers are asked on every build. Whether two routers share a MainRouter or
		// SettingsRouter therefore depends on how those providers are scoped, not on this class.
		return new AutouploadRouterImpl(mainRouterProvider.get(), settingsRouterProvider.get());
	}

	public static SelectiveAutouploadFactory create(Provider<MainRouter> mainRouterProvider, Provider<SettingsRouter> settingsRouterProvider)
	{
		return new SelectiveAutouploadFactory(mainRouterProvider, settingsRouterProvider);
	}

	/**
	 * Gives a fresh router per call; callers that need one shared router must cache it themselves.
	 */
	public AutouploadRouterImpl provideInstance()
	{
		return newInstance(mainRouterProvider, settingsRouterProvider);
	}

	@Override
	public Object get()
	{
		return provideInstance();
	}
}
