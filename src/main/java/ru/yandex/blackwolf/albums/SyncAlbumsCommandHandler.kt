/*
 * Handles SyncAlbumsCommandRequest by building an AlbumSync from the injected dependencies, a
 * fixed string, TimeZoneOffset.value and a clock lambda, and then starting it. The request's
 * contents are never read.
 */
package ru.yandex.blackwolf.albums

import javax.inject.Inject
import ru.yandex.blackwolf.api.RestApiClient
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.util.ValueListener

class SyncAlbumsCommandHandler @Inject constructor(
    private val restApi: RestApiClient,
    private val albumsDatabase: AlbumDatabase,
    private val diskFileMetaStorage: AlbumItemMetaStorage,
    private val logger: ValueListener
) : Command<SyncAlbumsCommandRequest> {
    override fun execute(request: SyncAlbumsCommandRequest) {
        val sync = AlbumSync(
            ".ext.albums_android_disk@user_albums",
            albumsDatabase,
            restApi,
            diskFileMetaStorage,
            TimeZoneOffset.value,
            { System.currentTimeMillis() },
            logger
        )
        sync.start()
    }
}
