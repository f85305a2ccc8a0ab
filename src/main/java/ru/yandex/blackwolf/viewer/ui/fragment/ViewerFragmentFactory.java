package ru.yandex.blackwolf.viewer.ui.fragment;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation;
import ru.yandex.blackwolf.model.AlbumId;

/**
 * Makes the fragment page for one media item within a given album.
 */
public interface ViewerFragmentFactory {
    Fragment createFragment(MediaItemInformation mediaItem, AlbumId album);
}
