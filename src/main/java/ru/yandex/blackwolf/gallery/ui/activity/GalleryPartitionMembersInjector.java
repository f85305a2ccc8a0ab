/*
 * Static setters that assign a presenter provider, a NavigatorHolder and a GalleryProvider to
 * fields of a GalleryPartition; each writes one field and does nothing else.
 */
package ru.yandex.blackwolf.gallery.ui.activity;

import javax.inject.Provider;

import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;

public final class GalleryPartitionMembersInjector {
    public static void injectPresenter(GalleryPartition instance, Provider<GalleryPartitionPresenter> presenterProvider) {
        // Keeps the Provider rather than a presenter, so no presenter exists until something calls
        // its get.
        instance.galleryPresenterProvider = presenterProvider;
    }

    public static void injectRouter(GalleryPartition instance, NavigatorHolder navigator) {
        instance.navigatorHolder = navigator;
    }

    /**
     * The GalleryProvider goes into the provider field.
     */
    public static void injectDataProvider(GalleryPartition instance, GalleryProvider dataProvider) {
        instance.provider = dataProvider;
    }
}
