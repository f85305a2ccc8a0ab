/*
 * Loads the device albums off the main thread and drops those marked to upload always. Albums in
 * state 2 or 3 are reset to state 0 and moved to the front, and the result is turned into list
 * items published through LiveData. Toggling an item sends a state request for that album.
 * Initialization posts an event, asks the provider to re-notify its albums and marks the selective
 * autoupload banner closed; destroy unsubscribes the album stream.
 */
package ru.yandex.blackwolf.settings.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.collect.Sets
import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.settings.command.SetAlbumsAutouploadStateCommandRequest
import ru.yandex.blackwolf.settings.ui.ItemToggleListener
import ru.yandex.blackwolf.util.Throwables
import rx.Subscription

class AutouploadDirsPresenter @Inject constructor(
        private val albumsProvider: BucketAlbumsProvider,
        private val commandStarter: RequestListener,
        private val eventSender: EventSink,
        private val userSettings: UserSettings
) : Presenter(), ItemToggleListener {

    private var subscription: Subscription? = null

    /**
     * Filled during loading and never cleared, so albums reset in an earlier emission keep sorting
     * first in later ones.
     */
    private val firstVisibleAlbumIds = Sets.newHashSet<AlbumId>()

    // Albums whose state was reset on load sort before the rest
    private fun rankOf(album: BucketAlbum): Int {
        return if (firstVisibleAlbumIds.contains(album.id)) {
            0
        } else {
            1
        }
    }

    /**
     * Lazy, so the subscription starts on first access and only once.
     */
    val autouploadDirs: LiveData<List<PresenterBase>> by lazy { loadAutouploadDirs() }

    private fun loadAutouploadDirs(): LiveData<List<PresenterBase>> {
        val liveData = MutableLiveData<List<PresenterBase>>()
        val observable = albumsProvider.getAlbums(true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map { excludeHidden(it) }
                .doOnNext { enableAlbumsAutoupload(it) }
                .map { sortVisibleFirst(it) }
                .map { buildListItems(it) }
        val subscription = observable.subscribe({ liveData.postValue(it) }) { Throwables.crash(it) }
        this.subscription = subscription
        return liveData
    }

    private fun enableAlbumsAutoupload(value: List<BucketAlbum>) {
        val notConfiguredAlbums = value.filter { it.state == 2 || it.state == 3 }
        if (notConfiguredAlbums.isNotEmpty()) {
            commandStarter.onRequest(SetAlbumsAutouploadStateCommandRequest(notConfiguredAlbums, 0))
            firstVisibleAlbumIds.addAll(notConfiguredAlbums.map { it.id })
        }
    }

    private fun excludeHidden(value: List<BucketAlbum>): List<BucketAlbum> {
        return value.filter { !it.uploadAlways }
    }

    private fun sortVisibleFirst(value: List<BucketAlbum>): List<BucketAlbum> {
        return if (firstVisibleAlbumIds.isNotEmpty()) {
            // sortedWith is stable, so albums keep their provider order within each rank.
            value.sortedWith(Comparator { a1, a2 -> compareValues(rankOf(a1), rankOf(a2)) })
        } else {
            value
        }
    }

    private fun buildListItems(dirs: List<BucketAlbum>): List<PresenterBase> {
        if (dirs.isEmpty()) {
            // With no albums the list holds only the two mode items.
            return listOf(NeverMode.INSTANCE, AlwaysMode.INSTANCE)
        }
        // A leading NeverMode item, then one item per album: for 2 albums the range 0..2 yields
        // NeverMode, dirs[0], dirs[1].
        return (0..dirs.size).map { if (it == 0) NeverMode.INSTANCE else ItemAutouploadDirModel(dirs[it - 1]) }
    }

    override fun onItemToggled(album: BucketAlbum, enabled: Boolean) {
        commandStarter.onRequest(SetAlbumsAutouploadStateCommandRequest(album, enabled))
    }

    override fun markInitialized() {
        super.markInitialized()
        eventSender.post(Events.ConnectionLost())
        albumsProvider.notifyAlbumsChanged()
        if (!userSettings.isSelectiveAutoUploadBannerClosed()) {
            userSettings.setSelectiveAutoUploadBannerClosed(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further postValue calls once the presenter is gone.
        subscription?.unsubscribe()
    }
}
