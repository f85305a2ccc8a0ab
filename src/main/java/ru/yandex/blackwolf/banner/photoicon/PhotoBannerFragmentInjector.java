/*
 * Stores the presenter provider on the fragment; no presenter is built until get runs.
 */
package ru.yandex.blackwolf.banner.photoicon;

import javax.inject.Provider;

public final class PhotoBannerFragmentInjector {
    public static void injectPresenter(PhotoBannerFragment target, Provider<PhotoBannerPresenter> presenterProvider) {
        target.presenterProvider = presenterProvider;
    }
}
