/*
 * Writes the presenter provider and the cicerone holder straight into fields of a
 * BannerControllerFragment, which must leave those fields open to this package.
 */
package ru.yandex.blackwolf.banner.controller;

import javax.inject.Provider;

public final class BannerControllerFragmentInjector {

    public static void injectController(BannerControllerFragment target, Provider<BannerPresenter> presenterProvider) {
        target.presenterProvider = presenterProvider;
    }

    public static void injectActions(BannerControllerFragment target, ru.zenvinex.Cicerone<BannerActions> cicerone) {
        target.cicerone = cicerone;
    }
}
