/*
 * Merges a local page loader with the remote photoslice reader into one preview cursor, which is
 * enabled only while photoslice sync is on.
 */
package ru.yandex.blackwolf.photoslice

import javax.inject.Inject
import com.yandex.disk.syns.SyncController

class PreviewSource @Inject constructor(localIteratorFactory: PreviewsPageLoaderFactory,
        remoteIteratorFactory: PhotosliceReader,
        private val photosliceSyncStateManager: SyncController) : MergedPhotosliceIterator(
        localIteratorFactory, remoteIteratorFactory, 2) {
    override val isEnabled: Boolean
        get() = photosliceSyncStateManager.isSyncEnabled()
}
