/*
 * Contract for building a Completable from a fragment and a list of FileItem subtypes.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface FileItemListActionFactory {
    Completable createAction(Fragment fragment, List<? extends FileItem> list);
}
