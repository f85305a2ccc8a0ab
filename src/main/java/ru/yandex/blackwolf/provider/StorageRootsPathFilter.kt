/*
 * Collects media folder paths on the primary and secondary storages and reports whether a path
 * lies within any of them.
 */
package ru.yandex.blackwolf.provider

import ru.yandex.blackwolf.autoupload.observer.StorageList.StorageInfo
import ru.yandex.util.FilePath
import javax.inject.Inject

class StorageRootsPathFilter @Inject constructor() {

    private var paths: List<FilePath> = listOf()

    /**
     * The primary storage gets every folder from getAllFolders, while each secondary storage gets
     * only the base folders; two secondaries and three base folders add six paths. Each call
     * replaces the previous list.
     */
    fun setStorages(primaryStorage: StorageInfo, secondaryStorages: List<StorageInfo>) {
        val paths = mutableListOf<FilePath>()
        val primaryStoragePath = primaryStorage.path
        val secondaryStoragePaths = secondaryStorages.map { it.path }

        MediaFolderNames.getAllFolders().forEach {
            paths.add(FilePath(primaryStoragePath, it))
        }
        for (baseFolder in MediaFolderNames.getBaseFolders()) {
            for (secondaryStoragePath in secondaryStoragePaths) {
                paths.add(FilePath(secondaryStoragePath, baseFolder))
            }
        }
        this.paths = paths
    }

    fun matches(path: FilePath) = paths.any { path.isWithin(it) }
}
