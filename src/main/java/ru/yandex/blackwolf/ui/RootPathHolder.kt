/*
 * Holds the disk root path, read once when the object is first accessed.
 */
package ru.yandex.blackwolf.ui

import ru.yandex.blackwolf.provider.DiskDatabase

object RootPathHolder {
    val rootPath = DiskDatabase.diskRoot.path
}
