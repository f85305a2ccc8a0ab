/*
 * Sets a banner fragment's viewAnalyticsAgent field by direct assignment, so it has to run before
 * the fragment reads that field.
 */
package ru.yandex.blackwolf.banner;

import ru.yandex.blackwolf.analytics.ViewAnalytics;

public final class BannerFragmentInjector<P extends BannerPresenter>
{
	public static <P extends BannerPresenter> void injectAnalytics(BaseBannerFragment<P> instance, ViewAnalytics viewAnalytics)
	{
		instance.viewAnalyticsAgent = viewAnalytics;
	}
}
