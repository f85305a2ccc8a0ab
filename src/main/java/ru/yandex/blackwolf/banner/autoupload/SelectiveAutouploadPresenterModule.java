/*
 * Dagger Factory that, on each get(), first resolves an AutouploadRouterImpl from the provider. It
 * then passes that router to AutouploadModule.provideRouter and returns the module's result as an
 * AutouploadRefresher. The result type matches the refresher provider taken by
 * SelectiveAutouploadFragmentFactory, and the router type matches what SelectiveAutouploadFactory
 * builds.
 */
package ru.yandex.blackwolf.banner.autoupload;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectiveAutouploadPresenterModule implements Factory
{
	private final SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule;
	/**
	 * Asked once per get(), so each refresher gets whatever router this provider hands out at that
	 * moment.
	 */
	private final Provider<AutouploadRouterImpl> routerProvider;

	public SelectiveAutouploadPresenterModule(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule, Provider<AutouploadRouterImpl> routerProvider)
	{
		this.autouploadModule = autouploadModule;
		this.routerProvider = routerProvider;
	}

	public static AutouploadRefresher providePresenter(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule, Provider<AutouploadRouterImpl> routerProvider)
	{
		// The router is resolved before the module runs, so a failing router provider stops the
		// chain before provideRouter is ever called.
		return providePresenterChecked(autouploadModule, routerProvider.get());
	}

	public static AutouploadRefresher providePresenterChecked(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule,
			AutouploadRouterImpl router)
	{
		// A null refresher from the module throws a NullPointerException with this message rather
		// than reaching the presenter.
		return Preconditions.checkNotNull(autouploadModule.provideRouter(router), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Stores the module and the router provider; neither is touched until get().
	 */
	public static SelectiveAutouploadPresenterModule create(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule,
			Provider<AutouploadRouterImpl> routerProvider)
	{
		return new SelectiveAutouploadPresenterModule(autouploadModule, routerProvider);
	}

	public AutouploadRefresher provideInstance()
	{
		return providePresenter(autouploadModule, routerProvider);
	}

	@Override
	public Object get()
	{
		return provideInstance();
	}
}
