/*
 * View contract for the albums screen; AlbumsViewDefaultImpls gives hideProgress and showProgress
 * empty bodies, so a view that delegates to them does nothing for progress.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

public interface AlbumsView {
    void hideProgress();

    void showAlbums(AlbumModel albumModel);

    void showProgress();


    final class AlbumsViewDefaultImpls {
        public static void hideProgress(AlbumsView $this) {
        }

        public static void showProgress(AlbumsView $this) {
        }
    }
}
