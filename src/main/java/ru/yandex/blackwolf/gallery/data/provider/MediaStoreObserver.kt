/*
 * Turns content-change notifications into gallery sync requests sent to the injected
 * RequestListener. It is built with no Handler, so onChange isn't posted to any looper, and it is
 * a singleton.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.database.ContentObserver
import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest
import ru.yandex.blackwolf.service.RequestListener

@Singleton
class MediaStoreObserver @Inject constructor(private val commandStarter: RequestListener) :
    ContentObserver(null) {

    override fun onChange(selfChange: Boolean) {
        // Forwards with a null URI, which counts as having no query and so still requests a sync
        // unless it is a self-change.
        onChange(selfChange, null)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // self-changes and changes whose URI carries query parameters are ignored
        if (!selfChange && uri?.query == null) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose(
                    "GalleryMediaStoreContentObserver",
                    "Requesting gallery sync"
                )
            }
            // Запускаем локальную синхронизацию с телефоном
            commandStarter.onRequest(SyncGalleryCommandRequest())
        }
    }
}
