/*
 * Declares the injection targets for three storage-permission classes; a component implementing
 * this interface fills the @Inject fields of whichever object is passed to the matching inject
 * overload.
 */
package ru.yandex.blackwolf.permission2;

import ru.yandex.blackwolf.permission.DocumentTreeRootRequestSecondaryStoragePermissionAction;
import ru.yandex.blackwolf.permission.StoragePermissionSnackbar;
import ru.yandex.blackwolf.permission.StoragePermissionWatcher;

public interface TrashComponent {
    void inject(DocumentTreeRootRequestSecondaryStoragePermissionAction documentTreeRootRequestSecondaryStoragePermissionAction);

    void inject(StoragePermissionSnackbar storagePermissionSnackbar);

    void inject(StoragePermissionWatcher storagePermissionWatcher);
}
