/*
 * Static setters that give an AlbumsFragment its presenter provider, an AlbumsFeatureConfig and a
 * TargetViewHelper, each written straight into a field; the parameter names albumResources and
 * targetsContainer do not match the field names.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;

public final class AlbumsFragmentMembersInjector {
    public static void injectPresenter(AlbumsFragment instance, Provider<AlbumsPresenter> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void injectResources(AlbumsFragment instance, AlbumsFeatureConfig albumResources) {
        instance.albumsFeatureConfig = albumResources;
    }

    public static void injectTabs(AlbumsFragment instance, TargetViewHelper targetsContainer) {
        instance.targetViewHelper = targetsContainer;
    }
}
