/*
 * Puts the presenter provider into the fragment's bannerPresenterProvider field. The fragment gets
 * a provider rather than a presenter, so it chooses when to obtain one.
 */
package ru.yandex.blackwolf.banner.autoupload;

import javax.inject.Provider;

public final class SelectiveAutouploadInjector
{
	public static void injectControllerProvider(SelectiveAutouploadBannerFragment instance, Provider<AutouploadBannerPresenter> controllerProvider)
	{
		instance.bannerPresenterProvider = controllerProvider;
	}
}
