/*
 * Has the same signature as DirActionFactory: a fragment, a DirInfo and a DiskFileItem list go in,
 * and a Completable comes out.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface DirInfoActionFactory {
    Completable createAction(Fragment fragment, DirInfo dirInfo, List<? extends DiskFileItem> list);
}
