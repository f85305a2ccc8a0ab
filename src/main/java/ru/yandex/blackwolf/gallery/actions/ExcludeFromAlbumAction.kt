/*
 * Runs a long action that removes the given media items from a beauty-based album. On attach it
 * injects its dependencies, schedules a progress dialog, subscribes to events and sends the
 * exclusion command. The first SyncStarted event unregisters it and ends the action.
 */
package ru.yandex.blackwolf.gallery.actions

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.gallery.GalleryResources
import ru.yandex.blackwolf.gallery.data.command.ExcludeFromAlbumCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.util.ProgressDialogFragment

class ExcludeFromAlbumAction(
    activity: FragmentActivity,
    private val albumId: BeautyBasedAlbumId,
    private val items: List<MediaItem>
) : LongAction(activity), Subscriber2 {

    @Inject
    lateinit var commandStarter: RequestListener
    @Inject
    lateinit var eventSource: EventRegistrar

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onAttached() {
        // Injection must come first, because the lateinit fields are read right after it and would
        // throw if still unset.
        ItemTypeKey.getFromAction(this).inject(this)
        // The 500 ms delay keeps the progress dialog off screen for the first half second after
        // attach.
        handler.postDelayed({ showProgressDialog() }, 500)
        eventSource.register(this)
        commandStarter.onRequest(ExcludeFromAlbumCommandRequest(albumId, items))
    }

    private fun showProgressDialog() {
        ProgressDialogFragment().apply {
            setMessageId(GalleryResources.StringIds.excluding_from_album)
            setCancelable(false)
        }.also { registerDialog(it) }
    }

    @Subscribe
    fun on(event: Events.SyncStarted) {
        eventSource.unregister(this)
        finish()
    }
}
