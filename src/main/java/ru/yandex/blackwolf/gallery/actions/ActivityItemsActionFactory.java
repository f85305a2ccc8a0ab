/*
 * Contract for building a Completable from an activity plus two lists: one of FileItem subtypes
 * and one of MediaItem.
 */
package ru.yandex.blackwolf.gallery.actions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;

public interface ActivityItemsActionFactory {
    Completable createAction(androidx.fragment.app.FragmentActivity fragmentActivity, List<? extends FileItem> list, List<MediaItem> list2);
}
