/*
 * Contract for building a Completable from a fragment and one DiskFileItem.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface EntryActionFactory {
    Completable createAction(Fragment fragment, DiskFileItem diskFileItem);
}
