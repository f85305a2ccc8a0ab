/*
 * Carries albums and the autoupload state to set on them; the Boolean constructors convert the
 * flag via BooleanConverter, one wrapping a single album in a list.
 */
package ru.yandex.blackwolf.settings.command

import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.service.CommandRequest

class SetAlbumsAutouploadStateCommandRequest(
        val albums: List<BucketAlbum>,
        val autouploadState: Int
) : CommandRequest() {
    constructor(albums: List<BucketAlbum>, enabled: Boolean) : this(albums, BooleanConverter.toInt(enabled))
    constructor(album: BucketAlbum, enabled: Boolean) : this(listOf(album), BooleanConverter.toInt(enabled))
}
