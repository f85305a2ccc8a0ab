/*
 * Assigns two dependencies onto an information dialog fragment through direct field writes.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.albums.AlbumCreator;

public final class GalleryMediaItemInformationDialogFragmentInjector {
    public static void injectController(GalleryMediaItemInformationDialogFragment galleryMediaItemInformationDialogFragment, Provider<AlbumsPresenter> presenterProvider) {
        // Stores the provider itself rather than a presenter, so presenter creation is left to the
        // fragment's own calls to get.
        galleryMediaItemInformationDialogFragment.presenterProvider = presenterProvider;
    }

    public static void injectAlbumChooser(GalleryMediaItemInformationDialogFragment galleryMediaItemInformationDialogFragment, AlbumCreator cloudAlbumChooser) {
        // The AlbumCreator argument is written into the field named albumCoverProviderFactory; the
        // method and parameter names do not match the field.
        galleryMediaItemInformationDialogFragment.albumCoverProviderFactory = cloudAlbumChooser;
    }
}
