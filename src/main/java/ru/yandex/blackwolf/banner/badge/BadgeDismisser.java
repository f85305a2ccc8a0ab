/*
 * One-method interface. BadgePresenterModule supplies it, and BadgeFactory passes it into
 * BadgePresenter.
 */
package ru.yandex.blackwolf.banner.badge;

public interface BadgeDismisser
{
	void showBadgeOnboarding();
}
