/*
 * Lets callers build a secondary-storage permission action as a Completable without knowing which
 * concrete action they get.
 */
package ru.yandex.blackwolf.permission;

import ru.yandex.blackwolf.commonactions.Completable;

public interface SecondaryStorageActionFactory {
    Completable createAction(androidx.fragment.app.FragmentActivity activity, String rootDocument, PermissionCallbacks callbacks);
}
