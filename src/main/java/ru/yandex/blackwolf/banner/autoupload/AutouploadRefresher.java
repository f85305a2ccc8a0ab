/*
 * One-method callback. SelectiveAutouploadPresenterModule supplies it, and
 * SelectiveAutouploadFragmentFactory passes it into AutouploadBannerPresenter.
 */
package ru.yandex.blackwolf.banner.autoupload;

public interface AutouploadRefresher
{
	void refresh();
}
