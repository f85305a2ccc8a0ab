/*
 * Has the same shape as FileItemListActionFactory: a fragment and a FileItem list yield a
 * Completable.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface FileItemsActionFactory {
    Completable createAction(Fragment fragment, List<? extends FileItem> list);
}
