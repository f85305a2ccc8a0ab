package ru.yandex.blackwolf.gallery.ui.albums

/**
 * Clicks on the album list rows. Lists whose rows never call showProgress or hideProgress keep the
 * empty defaults.
 */
interface AlbumSelectedListener {
    fun showAlbums(album: AlbumModel)

    fun showProgress() {}

    fun hideProgress() {}
}
