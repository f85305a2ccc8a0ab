package ru.yandex.blackwolf.gallery.ui.albums

import androidx.lifecycle.MutableLiveData
import ru.yandex.blackwolf.gallery.ui.common.BasePhotosPresenter
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.settings.AlbumSettingsStore

private class AlbumPrefetchTrigger : AlbumSettingsStore.AlbumSettingsListener() {

    val albumSelectedEvent = MutableLiveData<Unit>()

    override fun onAlbumChanged(albumId: AlbumId) {
        // Only albums matching the photo filters raise the event; other album changes are ignored.
        if (BasePhotosPresenter.FILTERS.matches(albumId)) {
            albumSelectedEvent.value = Unit
        }
    }
}
