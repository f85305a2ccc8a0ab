/*
 * Single-method callback reporting which BucketAlbum was chosen.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import ru.yandex.blackwolf.model.BucketAlbum;

public interface AlbumSelectionListener {
    void onAlbumSelected(BucketAlbum bucketAlbum);
}
