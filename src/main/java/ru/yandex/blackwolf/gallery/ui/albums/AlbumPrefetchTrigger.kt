package ru.yandex.blackwolf.gallery.ui.albums

import androidx.lifecycle.MutableLiveData
import ru.yandex.blackwolf.gallery.ui.common.BasePhotosPresenter.Companion.isUnviewedCountable
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.settings.AlbumSettingsStore

internal class AlbumPrefetchTrigger : AlbumSettingsStore.AlbumSettingsListener() {

    val albumSelectedEvent = MutableLiveData<Unit>()

    override fun onAlbumChanged(albumId: AlbumId?) {
        // Only albums with unviewed counters raise the event; other album changes are ignored.
        if (albumId?.isUnviewedCountable() == true) {
            albumSelectedEvent.value = Unit
        }
    }
}
