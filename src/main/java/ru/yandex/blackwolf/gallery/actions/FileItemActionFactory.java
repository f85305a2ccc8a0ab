/*
 * Contract for building a Completable from a fragment and one FileItem.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface FileItemActionFactory {
    Completable createAction(Fragment fragment, FileItem fileItem);
}
