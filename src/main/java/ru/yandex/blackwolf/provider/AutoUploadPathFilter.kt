/*
 * Builds camera-folder roots and screenshot-folder exclusions for every storage, then allows a
 * path that is within any root and is not itself an excluded path.
 */
package ru.yandex.blackwolf.provider

import ru.yandex.blackwolf.autoupload.observer.StorageList.StorageInfo
import ru.yandex.util.FilePath
import javax.inject.Inject

class AutoUploadPathFilter @Inject constructor() {

    private var roots: List<FilePath> = listOf()
    private var excludedPaths: Set<FilePath> = setOf()

    /**
     * Both collections are built locally and then assigned, so each call replaces the previous
     * ones; an empty list empties both.
     */
    fun setStorages(storages: List<StorageInfo>) {
        val roots = mutableListOf<FilePath>()
        val excludedPaths = mutableSetOf<FilePath>()

        for (storage in storages) {
            val path = storage.path
            CameraFolders.getCameraFolders().forEach {
                roots.add(FilePath(path, it))
            }
            CameraFolders.getScreenshotFolders().forEach {
                excludedPaths.add(FilePath(path, it))
            }
        }

        this.roots = roots
        this.excludedPaths = excludedPaths
    }

    /**
     * Exclusion is set membership of the path itself, while the root check uses isWithin.
     */
    fun isAllowed(path: FilePath) =
        roots.any { path.isWithin(it) } && !excludedPaths.contains(path)
}
