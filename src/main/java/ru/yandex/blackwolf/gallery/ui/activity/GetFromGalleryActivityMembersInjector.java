/*
 * Two static setters for a GetFromGalleryActivity: one stores a GalleryProvider in albumProvider,
 * the other stores a PinProtectedDelegateFactory in delegateFactory, whatever its parameter name
 * suggests.
 */
package ru.yandex.blackwolf.gallery.ui.activity;

import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;

public final class GetFromGalleryActivityMembersInjector {
    public static void injectDataProvider(GetFromGalleryActivity instance, GalleryProvider dataProvider) {
        instance.albumProvider = dataProvider;
    }

    public static void injectPresenter(GetFromGalleryActivity instance, PinProtectedDelegateFactory presenter) {
        instance.delegateFactory = presenter;
    }
}
