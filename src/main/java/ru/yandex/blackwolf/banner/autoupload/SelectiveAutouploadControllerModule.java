/*
 * Dagger Factory whose get() goes through provideInstance, provideController and
 * provideControllerChecked in that order. At the end it asks the stored AutouploadModule for its
 * controller presenter. Nothing is cached, so each get() asks the module again.
 */
package ru.yandex.blackwolf.banner.autoupload;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;

/**
 * Supplies the BannerPresenter taken from the fragment's AutouploadModule.
 */
public final class SelectiveAutouploadControllerModule implements Factory
{
	/**
	 * Set once in the constructor and read on every get(); the factory keeps this module for as
	 * long as the factory itself lives.
	 */
	private final SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule;

	public SelectiveAutouploadControllerModule(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule)
	{
		this.autouploadModule = autouploadModule;
	}

	public static BannerPresenter provideController(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule)
	{
		return provideControllerChecked(autouploadModule);
	}

	/**
	 * Only wraps the module. The module is not called until get().
	 */
	public static SelectiveAutouploadControllerModule create(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule)
	{
		return new SelectiveAutouploadControllerModule(autouploadModule);
	}

	public static BannerPresenter provideControllerChecked(SelectiveAutouploadBannerFragment.AutouploadModule autouploadModule)
	{
		// A null from the module makes checkNotNull throw a NullPointerException carrying this
		// message, instead of handing a null presenter to the banner.
		return Preconditions.checkNotNull(autouploadModule.provideControllerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public BannerPresenter provideInstance()
	{
		return provideController(autouploadModule);
	}

	@Override
	public Object get()
	{
		return provideInstance();
	}
}
