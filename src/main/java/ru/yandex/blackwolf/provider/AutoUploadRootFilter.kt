/*
 * Keeps non-removable storage paths and allows only paths under none of them.
 */
package ru.yandex.blackwolf.provider

import ru.yandex.blackwolf.autoupload.observer.StorageList.StorageInfo
import ru.yandex.util.FilePath
import javax.inject.Inject

class AutoUploadRootFilter @Inject constructor() {

    private var roots: List<FilePath> = listOf()

    fun setStorages(storages: List<StorageInfo>) {
        // Storages whose path FilePath.fromString returns null for are skipped; with no roots,
        // isAllowed returns true.
        roots = storages
            .filterNot { it.isRemovable }
            .mapNotNull {
                FilePath.fromString(it.path)
            }
    }

    fun isAllowed(path: FilePath) = roots.none {
        path.isUnder(it)
    }
}
