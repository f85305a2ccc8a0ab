/*
 * Looks up the feed block for the request's album id, publishes it remotely, then fetches up to
 * ITEMS_LIMIT items of the returned album. Those items are built into a Slice that is posted as a
 * PhotoSelected event. Each failure path posts an EnabledState event instead: true for a missing
 * block or a permanent error, false for a temporary error.
 */
package ru.yandex.blackwolf.feed

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.photoslice.Slice
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.remote.AlbumApi
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.remote.exceptions.PermanentException
import ru.yandex.blackwolf.remote.exceptions.TemporaryException
import ru.yandex.blackwolf.service.Command

internal class CreateBlockAlbumHandler @Inject constructor(
        private val feedDatabase: FeedBlockDao,
        private val eventSender: EventSink,
        private val remoteRepo: RemoteRepo)
    : Command<CreateBlockAlbumCommandRequest> {

    private fun buildPhotoSlice(album: AlbumApi.PhotoAlbum): Slice {
        val items = remoteRepo.getAlbums(album.albumId, ITEMS_LIMIT)
                .map { it.resource.let(DiskDatabase::fromResourceItem) }

        // The cover's resource path is rebuilt as "/" + prefix + path and compared with each item
        // path; prefix p and path q give "/pq".
        val coverIndex = items.indexOfFirst { it.path == album.cover.toResourcePath().let { cover -> "/${cover.prefix}${cover.path}" } }
        // When no item matches the cover, index 0 is used.
        return Slice(album.albumId, album.title, album.publicUrl, if (coverIndex == -1) 0 else coverIndex, items)
    }

    override fun execute(request: CreateBlockAlbumCommandRequest) {
        // A null result means no block was found, which leads to the else branch.
        val feedBlock = feedDatabase.allBlocks(request.albumId).getSingleOrNull()
        if (feedBlock != null) {
            try {
                val createdAlbum = remoteRepo.publishBlock(feedBlock)
                val slice = buildPhotoSlice(createdAlbum)
                eventSender.post(Events.PhotoSelected(slice))
            } catch (e: PermanentException) {
                if (DebugFlags.LOG_ENABLED) {
                    AppLog.e(unfDebugTag, e.message, e)
                }
                eventSender.post(Events.EnabledState(true))
            } catch (e: TemporaryException) {
                if (DebugFlags.LOG_ENABLED) {
                    AppLog.e(unfDebugTag, e.message, e)
                }
                eventSender.post(Events.EnabledState(false))
            }

        } else {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.v(unfDebugTag, "Block not found")
            }
            eventSender.post(Events.EnabledState(true))
        }
    }

    companion object {
        private const val unfDebugTag = "CreateBlockAlbumC"
        private const val ITEMS_LIMIT = 1000
    }
}
