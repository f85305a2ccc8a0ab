/*
 * Contract for building a Completable from a fragment, a DirInfo and a list of DiskFileItem
 * subtypes.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface DirActionFactory {
    Completable createAction(Fragment fragment, DirInfo dirInfo, List<? extends DiskFileItem> list);
}
