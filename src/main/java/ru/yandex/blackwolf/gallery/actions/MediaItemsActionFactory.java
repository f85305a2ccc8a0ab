/*
 * Fragment-based counterpart of ActivityItemsActionFactory: a FileItem list and a MediaItem list
 * yield a Completable.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;

public interface MediaItemsActionFactory {
    Completable createAction(Fragment fragment, List<? extends FileItem> list, List<MediaItem> list2);
}
