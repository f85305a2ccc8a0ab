/*
 * Wraps the platform storage and passes one fixed root with every call, so callers give only a
 * parent folder and file names.
 */
package com.yandex.notes.library.storage

import com.yandex.pal.FileStorage as PalFileStorage

class FileStorage(private val root: String) {

    /**
     * Hands removal of the parent folder under root to the platform.
     */
    fun clear(parent: String) {
        PalFileStorage.deleteFolder(root, parent)
    }

    fun writeFile(parent: String, name: String, content: ByteArray) {
        PalFileStorage.writeBytes(root, parent, name, content)
    }

    /**
     * Deletes every currently listed file except the given names, which are kept.
     */
    fun removeFiles(
        parent: String,
        names: Collection<String>
    ) {
        (PalFileStorage.listFiles(root, parent) - names).forEach { name ->
            PalFileStorage.delete(root, parent, name)
        }
    }
}
