/*
 * Abstract presenter base that adds onShow and onHide hooks, which each concrete onboarding
 * presenter must implement.
 */
package ru.yandex.blackwolf.onboarding.base;

import ru.yandex.blackwolf.presenter.Presenter;

public abstract class BaseOnboardingPresenter extends Presenter {
    public abstract void onHide();

    public abstract void onShow();
}
