/*
 * Shared presenter base for photo screens: it holds the pick info, decides whether unviewed
 * counters apply, stamps album settings when they do, and fires a one-shot photoslice sync on
 * initialization. Subclasses supply the sync service, sync toggle, settings store and feature
 * config. applyPickInfo must run before any pick property is read, because pickInfo is lateinit
 * and throws until it is set.
 */
package ru.yandex.blackwolf.gallery.ui.common

import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig
import ru.yandex.blackwolf.gallery.ui.navigation.PickInfo
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.model.CameraAlbumId
import ru.yandex.blackwolf.model.VideosAlbumId
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.AlbumSettings
import ru.yandex.blackwolf.settings.AlbumSettingsStore

abstract class BasePhotosPresenter : Presenter() {

    companion object {
        fun AlbumId.isUnviewedCountable() = this is BeautyBasedAlbumId

        fun AlbumId.isNoSectionsByDefault() =
            this === VideosAlbumId || this === CameraAlbumId || this is BeautyBasedAlbumId
    }

    protected lateinit var pickInfo: PickInfo

    open fun applyPickInfo(info: PickInfo) {
        pickInfo = info
    }

    fun updateAlbumSettings(albumId: AlbumId) {
        if (albumId.isUnviewedCountable() && canPick()) {
            settings.updateAlbumSettings(albumId) { albumSettings ->
                AlbumSettings(
                    (albumSettings?.noSections ?: albumId.isNoSectionsByDefault()),
                    System.currentTimeMillis(),
                )
            }
        }
    }

    override fun markInitialized() {
        super.markInitialized()

        // Clearing the toggle before sending makes the sync request go out once per enabling.
        if (syncState.enabled) {
            syncState.enabled = false
            syncService.onRequest(SyncPhotosliceCommandRequest())
        }
    }

    protected abstract val syncService: RequestListener

    protected abstract val syncState: ToggleState

    protected abstract val settings: AlbumSettingsStore

    protected abstract val galleryConfig: AlbumsFeatureConfig

    val isPickOnly: Boolean
        get() = pickInfo.isPickAction

    val isPickSingle: Boolean
        get() = pickInfo.isMultipick()

    fun canPick(): Boolean = galleryConfig.unviewedCountersEnabled && !isPickOnly

    val isPickSwipeable: Boolean
        get() = pickInfo.isPathPick
}
