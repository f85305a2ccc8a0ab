/*
 * Sets the BadgeBannerFragment's presenterProvider field to the given provider by direct
 * assignment.
 */
package ru.yandex.blackwolf.banner.badge;

import javax.inject.Provider;

public final class BadgeBannerMembersInjector
{
	public static void injectProvider(BadgeBannerFragment instance, Provider<BadgePresenter> provider)
	{
		instance.presenterProvider = provider;
	}
}
