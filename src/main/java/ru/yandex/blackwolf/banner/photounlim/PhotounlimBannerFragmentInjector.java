/*
 * Sets the presenter provider field on the fragment; the presenter is created only when get is
 * called.
 */
package ru.yandex.blackwolf.banner.photounlim;

import javax.inject.Provider;

public final class PhotounlimBannerFragmentInjector {
    public static void injectPresenter(PhotounlimBannerFragment target, Provider<PhotounlimBannerPresenter> presenterProvider) {
        target.presenterProvider = presenterProvider;
    }
}
