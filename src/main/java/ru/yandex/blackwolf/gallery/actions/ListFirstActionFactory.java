/*
 * Contract that takes the FileItem list before the fragment, the reverse of
 * FileItemListActionFactory, and returns a Completable.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface ListFirstActionFactory {
    Completable createAction(List<? extends FileItem> list, Fragment fragment);
}
