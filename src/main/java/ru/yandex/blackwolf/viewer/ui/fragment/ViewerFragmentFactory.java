/*
 * Abstracts how a dialog fragment is made for one media item and album, so callers can swap the
 * implementation.
 */
package ru.yandex.blackwolf.viewer.ui.fragment;

import androidx.fragment.app.DialogFragment;

import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation;
import ru.yandex.blackwolf.model.AlbumId;

public interface ViewerFragmentFactory {
    DialogFragment createFragment(MediaItemInformation mediaItem, AlbumId album);
}
