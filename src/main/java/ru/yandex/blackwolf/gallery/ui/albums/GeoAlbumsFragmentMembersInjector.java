/*
 * Static setters for a GeoAlbumsFragment: one stores the GeoAlbumsPresenter provider in
 * presenterProvider, the other stores a TargetViewHelper in targetViewHelper, both without checks.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import ru.yandex.blackwolf.view.tabs.TargetViewHelper;

public final class GeoAlbumsFragmentMembersInjector {
    public static void injectPresenter(GeoAlbumsFragment instance, Provider<GeoAlbumsPresenter> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void injectTabs(GeoAlbumsFragment instance, TargetViewHelper targetsContainer) {
        instance.targetViewHelper = targetsContainer;
    }
}
