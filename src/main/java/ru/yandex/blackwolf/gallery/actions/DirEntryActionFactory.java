/*
 * Contract for building a Completable from a fragment, a DirInfo and a single DiskFileItem.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface DirEntryActionFactory {
    Completable createAction(Fragment fragment, DirInfo dirInfo, DiskFileItem diskFileItem);
}
