/*
 * Contract for building Completable actions over a list of DiskFileItem subtypes from a fragment,
 * taking either one or two boolean arguments.
 */
package ru.yandex.blackwolf.gallery.actions;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.commonactions.Completable;

public interface MixedActionFactory {
    Completable createAction(Fragment fragment, List<? extends DiskFileItem> list, boolean z);

    Completable createActionWithFlags(Fragment fragment, List<? extends DiskFileItem> list, boolean z, boolean z2);
}
