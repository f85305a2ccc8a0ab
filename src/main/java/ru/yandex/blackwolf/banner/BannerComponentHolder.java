/*
 * Holds the single BannerComponentHolder. The private constructor hands BannerComponent.class to
 * ComponentProvider, so no second holder can be made.
 */
package ru.yandex.blackwolf.banner;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class BannerComponentHolder extends ComponentProvider<BannerComponent>
{
	public static final BannerComponentHolder INSTANCE = new BannerComponentHolder();

	private BannerComponentHolder()
	{
		super(BannerComponent.class);
	}
}
