package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.service.Command

class RecountHeadersCommand @Inject constructor(
    private val dataProvider: GalleryDataProvider,
) : Command<RecountHeadersCommandRequest> {
    /**
     * Delegates directly; the album id and interval reach the provider unchanged.
     */
    override fun execute2(request: RecountHeadersCommandRequest) {
        dataProvider.recountHeaders(
            request.albumId,
            request.interval
        )
    }
}
